/*
 * Hosts a blank WordEditor for writing a new .docx. init sets this activity as listener for the
 * top bar and tab bar and puts the editor into create mode. Saving is keyed on docxFileName: while
 * it is empty, clickSave and close ask for a name first, and once it is set, later saves overwrite
 * that file. saveAction writes on an IO thread, then on the main thread switches to view mode,
 * triggers a media scan and shows the location, finishing the activity when the save came from
 * closing. Sharing needs docxFileName to be set.
 */
package com.zaltabex.wordlib.commui;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zaltabex.wordlib.R;
import com.zaltabex.wordlib.interfaces.DialogButtonListener;
import com.zaltabex.wordlib.interfaces.DocxTabSelectPhotoListener;
import com.zaltabex.wordlib.interfaces.TopActionBarListener;
import com.zaltabex.wordlib.utils.DocxUtils;
import com.zaltabex.wordlib.utils.GlideEngine;
import com.zaltabex.wordlib.widget.DocxTabActionBar;
import com.zaltabex.wordlib.widget.InputDocxNameDialog;
import com.zaltabex.wordlib.widget.TopActionBar;
import com.zaltabex.wordlib.widget.WordEditor;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/**
 * Implements TopActionBarListener for the bar's save, edit, complete, close, share and clear
 * buttons, and DocxTabSelectPhotoListener so the tab bar can ask for an image to insert.
 */
public class DocxCreateActivity extends BaseLoadingActivity implements View.OnClickListener, TopActionBarListener, DocxTabSelectPhotoListener {
    WordEditor wordEditor;
    TopActionBar topActionBar;
    RelativeLayout containerView;
    LinearLayout bottomContainer;
    DocxTabActionBar docxTabActionBar;
    /**
     * Set to false after each successful save and passed to wordEditor.setModeType to leave
     * editing.
     */
    private Boolean modeIsEdit = false;
    InputDocxNameDialog inputDocxNameDialog;
    /**
     * Empty until a name is entered, then the full target path. It decides between asking for a
     * name and overwriting.
     */
    private String docxFileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_docx_create);
        init();
    }

    /**
     * Must run after setContentView so findViewById finds the views. The tab bar is given the
     * editor so its tools act on it directly. setIsEditMode(true) starts the top bar in edit state
     * because the document is new.
     */
    private void init() {
        wordEditor = findViewById(R.id.wordEditor);
        topActionBar = findViewById(R.id.topActionBar);
        containerView = findViewById(R.id.containerView);
        bottomContainer = findViewById(R.id.bottomContainer);
        docxTabActionBar = findViewById(R.id.docxTabActionBar);
        topActionBar.setTopActionBarListener(this);
        topActionBar.setIsEditMode(true);
        wordEditor.initCreateDocx();
        docxTabActionBar.setDocxTabSelectPhotoListener(this);
        docxTabActionBar.setWordEditor(wordEditor);
    }

    /**
     * 显示输入文档名称弹窗
     * @param isClose 是否关闭当前页面
     */
    private void showInputDocxNameDialog(Boolean isClose){
        // The listener is attached only when the dialog is built, so isClose comes from that call.
        // A successful entry dismisses and drops the dialog, so the next call builds a fresh one
        // with the new flag.
        if (inputDocxNameDialog == null) {
            inputDocxNameDialog = new InputDocxNameDialog(this);
            inputDocxNameDialog.setInputListener(new InputDocxNameDialog.InputListener() {
                @Override
                public void nameInputSuccess(String name) {
                    hideInputDocxNameDialog();
                    // For example, the name "notes" gives getCachePath() + "/notes.docx". The path
                    // is kept, so later saves overwrite it without asking again.
                    docxFileName = DocxUtils.getInstance().getCachePath()+ File.separator+name+".docx";
                    saveAction(docxFileName,isClose);
                }
            });
        }
        inputDocxNameDialog.show();
    }

    /**
     * Nulls the reference only when the dialog was showing, which is what makes
     * showInputDocxNameDialog rebuild it.
     */
    private void hideInputDocxNameDialog() {
        if (inputDocxNameDialog != null && inputDocxNameDialog.isShowing()) {
            inputDocxNameDialog.dismiss();
            inputDocxNameDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a name dialog that is still open so it is not left attached to the finished
        // window.
        hideInputDocxNameDialog();
    }

    @Override
    public void onBackPressed() {
        // Back runs the same unsaved-content check as the close button instead of finishing
        // directly.
        close();
    }

    @Override
    public void onClick(View v) {

    }

    private void saveAction(String filePath,Boolean isClose) {
        showLoadingDialog("正在保存文档...");
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Runs on Schedulers.io(). An exception thrown here reaches onError on the main
                // thread, and the emitter never completes, so onNext is the only success signal.
                wordEditor.saveToDocx(filePath);
                emitter.onNext("");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                hideLoadingDialog();
                ToastUtils.showLong("保存完成,路径为：" + filePath);
                // After saving, the top bar changes to view state and the editor gets the same
                // false mode flag.
                modeIsEdit = false;
                topActionBar.changeToSee();
                wordEditor.setModeType(modeIsEdit);
                showFileManagerDialog(filePath);
                // isClose is true only for saves started from close() or the close dialog, so only
                // those end the activity after a successful write.
                if (isClose){
                    finish();
                }
            }

            @Override
            public void onError(Throwable e) {
                hideLoadingDialog();
                ToastUtils.showShort("保存失败：" + e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Opens a single-image picker with free-style cropping and compression at quality 85. The one
     * chosen image is inserted with its reported width and height.
     */
    private void goOpenGrally() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .compress(true)
                .enableCrop(true)
                .showCropFrame(true)
                .hideBottomControls(false)
                .freeStyleCropEnabled(true)
                .compressQuality(85)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (result != null && result.size() > 0) {
                            LocalMedia localMedia = result.get(0);
                            LogUtils.e(GsonUtils.toJson(localMedia));
                            // On Android 10 and later the sandboxed copy from getAndroidQToPath is
                            // used. Before that, the cropped file is preferred, then the
                            // compressed file, then the original path.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                wordEditor.insertImage(localMedia.getAndroidQToPath(),localMedia.getWidth(),localMedia.getHeight());
                            } else {
                                if (!localMedia.getCutPath().isEmpty()) {
                                    wordEditor.insertImage(localMedia.getCutPath(),localMedia.getWidth(),localMedia.getHeight());
                                } else if (!localMedia.getCompressPath().isEmpty()) {
                                    wordEditor.insertImage(localMedia.getCompressPath(),localMedia.getWidth(),localMedia.getHeight());
                                } else {
                                    wordEditor.insertImage(localMedia.getPath(),localMedia.getWidth(),localMedia.getHeight());
                                }
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    @Override
    public void clickSave() {
        // The loading dialog covers only the synchronous empty-content check and is hidden on both
        // branches before any dialog or save starts.
        showLoadingDialog("正在检测...");
        if (wordEditor.checkContentIsNull()){
            ToastUtils.showShort("请先输入内容");
            hideLoadingDialog();
        }else{
            hideLoadingDialog();
            // The first save asks for a name with isClose false. Later saves overwrite
            // docxFileName and keep the activity open.
            if (TextUtils.isEmpty(docxFileName)){
                showInputDocxNameDialog(false);
            }else{
                saveAction(docxFileName,false);
            }
        }
    }

    @Override
    public void clickEdit() {
        wordEditor.setModeType(true);
    }

    @Override
    public void clickComplete() {
        wordEditor.setModeType(false);
    }

    @Override
    public void clickClose() {
        close();
    }

    /**
     * Empty documents close at once. With content, an unnamed document gets the save-or-discard
     * prompt, and a named one is saved again with isClose true, so finish happens in saveAction's
     * onNext.
     */
    private void close(){
        showLoadingDialog("正在检测...");
        if (wordEditor.checkContentIsNull()){
            hideLoadingDialog();
            finish();
        }else{
            if (TextUtils.isEmpty(docxFileName)){
                showCloseDialog();
            }else{
                saveAction(docxFileName,true);
            }
            hideLoadingDialog();
        }
    }

    @Override
    public void clickShared() {
        try {
            // docxFileName is set only through the name dialog, so nothing can be shared before
            // the first save has been started.
            if (TextUtils.isEmpty(docxFileName)){
                ToastUtils.showShort("文件还未保存，请先保存后再分享！");
            }else{
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                File file =  new File(docxFileName);
                // The authority is the package name plus ".fileprovider" and must match a provider
                // declared for the app. getUriForFile throws for files outside that provider's
                // paths, and the catch turns this into a toast.
                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file));
                shareIntent.setType("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                startActivity(shareIntent);
            }
        }catch (Exception e){
            LogUtils.d("分享失败："+e.getMessage());
            ToastUtils.showShort("分享失败，请重试");
        }
    }

    @Override
    public void clickClear() {
        // Empties the editor and returns both editor and top bar to edit state. docxFileName is
        // kept, so the next save still overwrites the same file.
        showLoadingDialog();
        wordEditor.clear();
        wordEditor.setModeType(true);
        topActionBar.changeToEdit();
        hideLoadingDialog();
    }

    private void showCloseDialog(){
        // Choosing save opens the name dialog with isClose true, so the activity ends after the
        // save. Declining finishes without writing anything.
        showDefalutTipsDialog("保存提示", "有未保存的内容，是否保存？", "保存", "不保存", new DialogButtonListener() {
            @Override
            public void onConfirm() {
                showInputDocxNameDialog(true);
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    @Override
    public void selectPhoto() {
        goOpenGrally();
    }

    private void showFileManagerDialog(String path){
        String srcPath[] = new String[]{path};
        String srcType[] = new String[]{"application/vnd.openxmlformats-officedocument.wordprocessingml.document"};
        Log.v("showFileManagerDialog", path);
        // Registers the new document with the media store so other apps can list it. The null
        // callback means completion is not observed.
        MediaScannerConnection.scanFile(this, srcPath, srcType, null);//通知媒体库扫描新文件
        // The message strips the primary storage prefix, for example
        // "/storage/emulated/0/Docs/a.docx" shows as "Docs/a.docx".
        new AlertDialog.Builder(this)
                .setMessage("文件保存位置："+path.replace("/storage/emulated/0/",""))
                .setPositiveButton("确定", null)
                .show();
    }
}
