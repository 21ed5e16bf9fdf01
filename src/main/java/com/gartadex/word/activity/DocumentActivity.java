/*
 * Lists the files in the app's external cache directory and lets the user open, delete or share
 * each one. onBaseCreate builds the adapter in initView before initData fills the shared
 * documentBeanArrayList, which the adapter reads directly, so the list must be changed and then
 * announced with notifyDataSetChanged. Tapping a row runs a trial-and-payment check against values
 * stored through SPUtil, then opens the file's full path through DocxUtils. The row's edit button
 * raises a bottom dialog whose delete and share actions act on that same path.
 */
package com.gartadex.word.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zaltabex.wordlib.FontConstant;
import com.zaltabex.wordlib.utils.DocxUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.ValueCallback;
import com.gartadex.lib_base.utils.SPUtil;
import com.gartadex.lib_base.utils.ToastUtil;
import com.gartadex.lib_base.views.FontLayout;
import com.gartadex.word.R;
import com.gartadex.word.beans.DocumentBean;
import com.gartadex.word.net.Api;
import com.gartadex.word.utils.FileUtils;
import com.gartadex.word.utils.PackageUtils;
import com.gartadex.word.utils.RecyUtils;
import com.gartadex.word.utils.WpsUtils;
import com.gartadex.word.utils.baserecycler.RecyclerAdapter;
import com.gartadex.word.utils.baserecycler.RecyclerViewHolder;
import com.gartadex.word.utils.dialog.PopUpDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentActivity extends BaseActivity {
    @BindView(R.id.layout_title)
    FontLayout layoutTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private RecyclerAdapter<DocumentBean> documentBeanRecyclerAdapter;
    /**
     * Backing list handed to the adapter by reference; initData only appends to it, so a reload
     * must clear it first, as the delete handler does.
     */
    private ArrayList<DocumentBean> documentBeanArrayList = new ArrayList<>();

    public static void startActivity(Context mContext) {
        mContext.startActivity(new Intent(mContext, DocumentActivity.class));
    }


    @Override
    public Api onApiCreate() {
        return new Api(mContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_document_layout;
    }

    @Override
    public void onBaseCreate(Bundle savedInstanceState) {
        // initView must run first because initData calls notifyDataSetChanged on the adapter that
        // initView creates.
        initView();
        initData();

    }

    /**
     * Wraps each name returned by FileUtils.getFileData for the cache directory in a DocumentBean,
     * appends it and then refreshes the whole list; an empty directory appends nothing.
     */
    private void initData() {
        Vector<String> fileName = FileUtils.getFileData(getExternalCacheDir().getAbsolutePath());
        for (int i = 0; i < fileName.size(); i++) {
            DocumentBean documentBean = new DocumentBean();
            documentBean.setFileName(fileName.get(i));
            documentBeanArrayList.add(documentBean);
        }
        documentBeanRecyclerAdapter.notifyDataSetChanged();
    }

    private void initView() {
        setBackTitle("文件列表");
        documentBeanRecyclerAdapter = new RecyclerAdapter<DocumentBean>(documentBeanArrayList) {
            @Override
            protected int getLayoutIdType(int viewType) {
                return R.layout.adpter_document;
            }
            @Override
            protected void bindData(RecyclerViewHolder recyclerViewHolder, DocumentBean bean, int position) {
                recyclerViewHolder.setText(R.id.name_tv, bean.getFileName());
                View edit = recyclerViewHolder.findViewById(R.id.edit_click);
                edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                      // A new dialog is built on each press, and the file is resolved from this
                      // row's bean, so delete and share act on the file shown in the row that was
                      // pressed.
                      final Dialog dialog=  PopUpDialog.btmMatchLog(mContext, R.layout.operation_layout, Gravity.BOTTOM);
                      dialog.show();
                        File file = new File(getExternalCacheDir().getAbsoluteFile() + "/" + bean.getFileName());
                        View delete = dialog.findViewById(R.id.delete_click);
                        delete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Deletion runs only for an existing regular file; on success the
                                // list is cleared and re-read from disk so the deleted row
                                // disappears, while a missing file skips straight to dismissing
                                // the dialog.
                                if (file.isFile() && file.exists()) {
                                    if (file.delete()) {
                                        ToastUtil.showShort(mContext, "删除成功");
                                        documentBeanArrayList.clear();
                                        initData();
                                    } else {
                                        ToastUtil.showShort(mContext, "删除失败");
                                    }
                                }
                                dialog.dismiss();
                            }
                        });
                        View share = dialog.findViewById(R.id.share_click);
                        share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent share_intent = new Intent();
                                share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
                                // FileProvider turns the cache path into a content URI under the
                                // authority packageName + ".fileprovider", which has to match a
                                // provider declared for the app or getUriForFile throws.
                                share_intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, getPackageName()+".fileprovider",file));  //添加分享内容
                                share_intent.setType("application/msword");     //分享文件
                                startActivity(share_intent);
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        };
        RecyUtils.setRyLayoutManagerVer(recyclerview, mContext);
        recyclerview.setAdapter(documentBeanRecyclerAdapter);
        documentBeanRecyclerAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int pos) {
                // The check branches on whether the stored version number is above the installed
                // version code. Example: stored "5" with installed 4 sends a user with tryout "1"
                // and pay_status "0" to PayActivity; with stored "4" the same user reaches
                // PayActivity only if command is also "1". Each return leaves the file unopened.
                String versions = SPUtil.getString(mContext, "version", "version_key");
                String pay_status = SPUtil.getString(mContext, "pay_status", "pay_status_key");
                String command = SPUtil.getString(mContext, "command", "command_key");
                String tryout = SPUtil.getString(mContext, "tryout", "tryout_key");
                // 已试用且未付费时跳转到支付页
                if (Integer.parseInt(versions) > PackageUtils.getVersionCode(mContext)) {
                    if ("1".equals(tryout) && "0".equals(pay_status)) {
                        PayActivity.startActivity(mContext);
                        return;
                    }
                } else {
                    if ("1".equals(tryout) && "1".equals(command) && "0".equals(pay_status)) {
                        PayActivity.startActivity(mContext);
                        return;
                    }
                }
                // The first open that passes the check marks the trial as used, so the next tap by
                // an unpaid user goes through the gates above.
                SPUtil.save(mContext, "tryout", "tryout_key", "1");
                // Both calls take the file's full path, built as the cache directory + "/" + the
                // name at pos.
                WpsUtils.save(mContext, getExternalCacheDir().getAbsoluteFile() + "/" + documentBeanArrayList.get(pos).getFileName(), documentBeanArrayList.get(pos).getFileName());
                DocxUtils.getInstance().seeOrEditDocx(mContext, FontConstant.PathForm.LOCAL, getExternalCacheDir().getAbsoluteFile() + "/" + documentBeanArrayList.get(pos).getFileName());
            }
        });
    }

    /**
     * Opens path in QbSdk's file reader with local set to "true" and a menuData JSON holding the
     * app package name; a JSONException is only printed, leaving menuData as an empty JSON object,
     * and the result callback ignores its value.
     */
    public void openFileReader(Context context, String path) {
        HashMap<String, String> params = new HashMap<>();
        params.put("local", "true");
        JSONObject localBundleParams = new JSONObject();
        try {
            localBundleParams.put("pkgName", context.getApplicationContext().getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("menuData", localBundleParams.toString());
        QbSdk.getMiniQBVersion(context);
        QbSdk.openFileReader(context, path, params, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String s) {}
        });
    }

    @Override
    public View getTitleView() {
        return layoutTitle;
    }
}
