package com.gartadex.word.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gartadex.lib_base.funinterfaces.IBaseRequestImp;
import com.gartadex.lib_base.net.BaseBack;
import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.lib_base.utils.ToastUtil;
import com.gartadex.word.App;
import com.gartadex.word.activity.login.LoginActivity;
import com.gartadex.word.beans.LoginBean;
import com.gartadex.word.beans.MineDataBean;
import com.gartadex.word.beans.PlayBean;
import com.gartadex.word.beans.PlayDetailBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 旧版接口：结果在主线程回调
 */
public class Api {
    private static final OkHttpClient client = new OkHttpClient();
    private final Context mContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean redirect = true;

    public Api(Context context) {
        mContext = context.getApplicationContext();
    }

    /** 未登录时是否跳转登录页 */
    public void setRedirect(boolean redirect) {
        this.redirect = redirect;
    }

    public void sendCode(String phone, int type, IBaseRequestImp<BaseBack> imp) {
        post("api/sendCode", form("phone", phone, "type", String.valueOf(type)), BaseBack.class, imp);
    }

    public void toRegister(String phone, String code, String password, IBaseRequestImp<BaseBack> imp) {
        post("api/register", form("phone", phone, "code", code, "password", password), BaseBack.class, imp);
    }

    public void resetPassword(String phone, String code, String password, IBaseRequestImp<BaseBack> imp) {
        post("api/resetPassword", form("phone", phone, "code", code, "password", password), BaseBack.class, imp);
    }

    public void toLogin(String phone, String password, IBaseRequestImp<LoginBean> imp) {
        post("api/login", form("phone", phone, "password", password), LoginBean.class, imp);
    }

    public void mineData(IBaseRequestImp<MineDataBean> imp) {
        post("api/mineData", form(), MineDataBean.class, imp);
    }

    public void editMineData(Map<String, Object> map, IBaseRequestImp<BaseBack> imp) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry.getValue() instanceof File) {
                File file = (File) entry.getValue();
                builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(file, MediaType.parse("image/*")));
            } else {
                builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        post("api/editMineData", builder.build(), BaseBack.class, imp);
    }

    public void playList(int page, IBaseRequestImp<PlayBean> imp) {
        post("api/playList", form("page", String.valueOf(page)), PlayBean.class, imp);
    }

    public void playDetail(String id, IBaseRequestImp<PlayDetailBean> imp) {
        post("api/playDetail", form("id", id), PlayDetailBean.class, imp);
    }

    public void getAllVip(String userId, IBaseRequestImp<BaseBack> imp) {
        post("api/getAllVip", form("userId", userId), BaseBack.class, imp);
    }

    public void setNotLoginVip(String requestId, String price, String subject, IBaseRequestImp<BaseBack> imp) {
        post("api/setNotLoginVip", form("requestId", requestId, "price", price, "subject", subject), BaseBack.class, imp);
    }

    public void setZfbPay(String requestId, String price, String subject, IBaseRequestImp<BaseBack> imp) {
        post("api/setZfbPay", form("requestId", requestId, "price", price, "subject", subject), BaseBack.class, imp);
    }

    private static RequestBody form(String... pairs) {
        FormBody.Builder builder = new FormBody.Builder();
        for (int i = 0; i < pairs.length; i += 2) {
            builder.add(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return builder.build();
    }

    private <T> void post(String path, RequestBody body, Class<T> type, IBaseRequestImp<T> imp) {
        Request request = new Request.Builder().url(App.settings.getProperty("backend.url") + path)
                .header("token", SPUtil.getString(mContext, "apptoken", "apptoken_key"))
                .post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(imp, "网络错误，请稍候再试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JsonObject json = JsonParser.parseString(response.body().string()).getAsJsonObject();
                    int code = json.get("code").getAsInt();
                    String msg = json.has("msg") ? json.get("msg").getAsString() : "";
                    JsonElement data = json.get("data");
                    if (code == 401 && redirect) {
                        LoginActivity.startActivity(mContext);
                    }
                    if (code != 200) {
                        fail(imp, msg);
                        return;
                    }
                    T result;
                    if (type == BaseBack.class) {
                        BaseBack back = new BaseBack();
                        back.setCode(code);
                        back.setMsg(msg);
                        back.setData(data == null || data.isJsonNull() ? "" : data.isJsonPrimitive() ? data.getAsString() : data.toString());
                        result = type.cast(back);
                    } else {
                        result = new Gson().fromJson(data, type);
                    }
                    handler.post(() -> imp.onRequestSuccess(result));
                } catch (Exception e) { // an error page or an answer of another form
                    fail(imp, "网络错误，请稍候再试");
                }
            }
        });
    }

    private void fail(IBaseRequestImp<?> imp, String msg) {
        handler.post(() -> {
            ToastUtil.showShort(mContext, msg);
            imp.onRequestFail(msg);
        });
    }
}
