/*
 * Opens an existing .docx in a WordEditor, starting in view mode with the bottom toolbar hidden.
 * onCreate takes the document either from the intent's data URI, which getRealFilePath resolves to
 * a file path, or from the "path" and "pathForm" extras. It loads the document through the editor,
 * which reports back through the OnDocxLoadListener callbacks that show and hide the loading
 * dialog. Edit and complete switch the toolbar and editor mode together. Saving offers to
 * overwrite path or to save as a named file in the cache directory; both run through saveAction on
 * an IO thread.
 */
package com.zaltabex.wordlib.commui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zaltabex.wordlib.FontConstant;
import com.zaltabex.wordlib.R;
import com.zaltabex.wordlib.interfaces.DialogButtonListener;
import com.zaltabex.wordlib.interfaces.DocxTabSelectPhotoListener;
import com.zaltabex.wordlib.interfaces.OnDocxLoadListener;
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
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Acts as load listener for WordEditor, as handler for the top bar buttons, and as image source
 * for the tab bar.
 */
public class DocxEditorActivity extends BaseLoadingActivity implements OnDocxLoadListener, View.OnClickListener, TopActionBarListener, DocxTabSelectPhotoListener {
    WordEditor wordEditor;
    RelativeLayout containerView;
    LinearLayout bottomContainer;
    TopActionBar topActionBar;
    DocxTabActionBar docxTabActionBar;
    /**
     * 编辑模式或者查看模式
     */
    private Boolean modeIsEdit = false;
    /**
     * File the document was loaded from. Overwrite saves and sharing both use it; for the ASSETS
     * form it is the name passed to loadDocxForAssets.
     */
    private String path;
    /**
     * Holds the name of a FontConstant.PathForm constant. Enum valueOf throws for null or an
     * unknown name, so the extra must be one of the constant names.
     */
    private String pathForm;
    InputDocxNameDialog inputDocxNameDialog;
    /**
     * Target of the last save-as. Only the save-as toast reads it; sharing and overwrite use path.
     */
    private String docxFileName="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_docx_editor);
        init();
        Uri uri = getIntent().getData();
        if (uri != null){
            // A data URI comes from another app opening a file. This branch always sets LOCAL,
            // because getRealFilePath returns a filesystem path, so it loads through
            // loadDocxForPath.
            path = getRealFilePath(this, uri);
            LogUtils.d("打开外部文件协议："+uri.getScheme());
            LogUtils.d("打开外部文件地址："+path);
            pathForm = FontConstant.PathForm.LOCAL.name();
            if (FontConstant.PathForm.valueOf(pathForm).equals(FontConstant.PathForm.ASSETS)) {
                wordEditor.loadDocxForAssets(path, this);
            } else if (FontConstant.PathForm.valueOf(pathForm).equals(FontConstant.PathForm.LOCAL)) {
                wordEditor.loadDocxForPath(path, this);
            }
        }else{
            // Without data, the caller must supply both extras, and pathForm picks asset or file
            // loading. This activity is passed as the load listener in both cases.
            path = getIntent().getStringExtra("path");
            pathForm = getIntent().getStringExtra("pathForm");
            if (FontConstant.PathForm.valueOf(pathForm).equals(FontConstant.PathForm.ASSETS)) {
                wordEditor.loadDocxForAssets(path, this);
            } else if (FontConstant.PathForm.valueOf(pathForm).equals(FontConstant.PathForm.LOCAL)) {
                wordEditor.loadDocxForPath(path, this);
            }
        }
    }

    /**
     * Resolves a URI to a readable file path. It returns null for a null URI, for an unknown
     * scheme, or when a content URI can neither be looked up nor copied.
     */
    public static String getRealFilePath(final Context context, final Uri uri ) {
        if ( null == uri ) return null;
        final String scheme = uri.getScheme();
        String data = null;
        // A URI with no scheme, or with the file scheme, is used as a plain path.
        if ( scheme == null )
            data = uri.getPath();
        else if ( ContentResolver.SCHEME_FILE.equals( scheme ) ) {
            data = uri.getPath();
        } else if ( ContentResolver.SCHEME_CONTENT.equals( scheme ) ) {
            // The first attempt reads the media store's DATA column from the first row of the
            // content query.
            Cursor cursor = context.getContentResolver().query( uri, null, null, null, null );
            if ( null != cursor ) {
                if ( cursor.moveToFirst() ) {
                    int index = cursor.getColumnIndex( MediaStore.Images.ImageColumns.DATA );
                    // getColumnIndex returns -1 when the provider has no such column, which leaves
                    // data null and triggers the copy below.
                    if ( index > -1 ) {
                        data = cursor.getString( index );
                    }
                }
                cursor.close();
            }
            if ( data == null ) {//文档、文件管理的提供者没有文件路径：复制一份到缓存目录
                try ( InputStream in = context.getContentResolver().openInputStream( uri ) ) {
                    // createTempFile inserts a unique number between "opened" and ".docx", so
                    // repeated opens do not overwrite each other. If writeFileFromIS reports
                    // failure, data stays null, and try-with-resources closes the stream either
                    // way.
                    File copy = File.createTempFile( "opened", ".docx", context.getCacheDir() );
                    data = FileIOUtils.writeFileFromIS( copy, in ) ? copy.getPath() : null;
                } catch ( IOException e ) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    private void init() {
        wordEditor = findViewById(R.id.wordEditor);
        containerView = findViewById(R.id.containerView);
        bottomContainer = findViewById(R.id.bottomContainer);
        topActionBar = findViewById(R.id.topActionBar);
        docxTabActionBar = findViewById(R.id.docxTabActionBar);
        topActionBar.setTopActionBarListener(this);
        docxTabActionBar.setWordEditor(wordEditor);
        docxTabActionBar.setDocxTabSelectPhotoListener(this);
        // Hidden because the document opens in view mode; clickEdit shows it and clickComplete
        // hides it again.
        bottomContainer.setVisibility(View.GONE);
    }


    @Override
    public void startLoad() {
        // Called by the editor when loading begins. loadSuccess and loadError both only hide this
        // dialog.
        showLoadingDialog("正在加载文档...");
    }

    @Override
    public void loadSuccess() {
        hideLoadingDialog();
    }

    @Override
    public void loadError() {
        hideLoadingDialog();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * isSaveAs only chooses which path the toast reports: docxFileName for save-as, path for
     * overwrite. Unlike the create screen, a save here neither scans media nor finishes the
     * activity.
     */
    private void saveAction(String filePath,boolean isSaveAs) {
        showLoadingDialog("正在保存文档...");
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Runs on Schedulers.io(). A thrown exception reaches onError on the main thread,
                // and onNext is the only success signal because the emitter never completes.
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
                if (isSaveAs){
                    ToastUtils.showLong("保存完成,路径为：" + docxFileName);
                }else{
                    ToastUtils.showLong("保存完成,路径为：" + path);
                }
                // After any save the top bar and editor both return to view mode, but
                // bottomContainer keeps its current visibility.
                modeIsEdit = false;
                topActionBar.changeToSee();
                wordEditor.setModeType(modeIsEdit);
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
     * The same single-image pick as on the create screen, with cropping and compression at quality
     * 85.
     */
    private void goOpenGrally() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .compress(true)
                .enableCrop(true)
                .compressQuality(85)
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(1)
                .minSelectNum(1)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (result != null && result.size() > 0) {
                            LocalMedia localMedia = result.get(0);
                            LogUtils.e(GsonUtils.toJson(localMedia));
                            // On Android 10 and later the sandboxed copy path is inserted. Earlier
                            // versions insert getPath, the original path.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                wordEditor.insertImage(localMedia.getAndroidQToPath(),localMedia.getWidth(),localMedia.getHeight());
                            } else {
                                 wordEditor.insertImage(localMedia.getPath(),localMedia.getWidth(),localMedia.getHeight());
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
        showLoadingDialog("正在检测...");
        // A save is offered only when the editor has content. The loading dialog is hidden before
        // the save-way choice appears.
        if (wordEditor.checkContentIsNull()){
            ToastUtils.showShort("请先输入内容");
            hideLoadingDialog();
        }else{
            hideLoadingDialog();
            showSaveWays();
        }
    }

    @Override
    public void clickEdit() {
        // Shows the bottom toolbar together with edit mode; clickComplete reverses both.
        bottomContainer.setVisibility(View.VISIBLE);
        wordEditor.setModeType(true);
    }

    @Override
    public void clickComplete() {
        bottomContainer.setVisibility(View.GONE);
        wordEditor.setModeType(false);
    }

    @Override
    public void clickClose() {
        finish();
    }

    @Override
    public void clickShared() {
        try {
            // Shares the file at path, which is the loaded file. A save-as copy kept in
            // docxFileName is not the one shared.
            if (TextUtils.isEmpty(path)){
                ToastUtils.showShort("文件还未保存，请先保存后再分享！");
            }else{
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                File file =  new File(path);
                // The authority must match a provider declared for the app. getUriForFile throws
                // for files outside its configured paths, and the catch shows a retry toast.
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
        // Clearing moves straight into edit mode, so the toolbar, editor and top bar are all
        // switched to edit state together.
        showLoadingDialog();
        wordEditor.clear();
        bottomContainer.setVisibility(View.VISIBLE);
        wordEditor.setModeType(true);
        topActionBar.changeToEdit();
        hideLoadingDialog();
    }

    private void showCloseDialog(){
        // Confirm leads to the overwrite or save-as choice rather than saving directly. Cancel
        // finishes without saving.
        showDefalutTipsDialog("保存提示", "有未保存的内容，是否保存？", "保存", "取消", new DialogButtonListener() {
            @Override
            public void onConfirm() {
                showSaveWays();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    private void showSaveWays(){
        // Overwrite writes back to path, save as opens the name dialog, and the neutral button
        // only dismisses.
        new AlertDialog.Builder(this)
                .setMessage("请选择文档保存方式")
                .setTitle("保存提示")
                .setPositiveButton("覆盖保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        saveAction(path,false);
                    }
                })
                .setNegativeButton("另存为", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showSaveDialog();
                    }
                })
                .setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create().show();
    }
    /**
     * 显示保存文档弹窗
     */
    private void showSaveDialog(){
        // The input listener is attached only when the dialog is built. A successful entry
        // dismisses and drops it, so the next save-as builds a fresh one.
        if (inputDocxNameDialog == null) {
            inputDocxNameDialog = new InputDocxNameDialog(this);
            inputDocxNameDialog.setInputListener(new InputDocxNameDialog.InputListener() {
                @Override
                public void nameInputSuccess(String name) {
                    hideSaveDialog();
                    // For example, the name "copy" gives getCachePath() + "/copy.docx". path is
                    // left unchanged, so later overwrites still target the opened file.
                    docxFileName = DocxUtils.getInstance().getCachePath()+File.separator+name+".docx";
                    saveAction(docxFileName,true);
                }
            });
        }
        inputDocxNameDialog.show();
    }

    private void hideSaveDialog() {
        // Clears the reference only when the dialog was showing, which is what makes
        // showSaveDialog rebuild it.
        if (inputDocxNameDialog != null && inputDocxNameDialog.isShowing()) {
            inputDocxNameDialog.dismiss();
            inputDocxNameDialog = null;
        }
    }

    @Override
    public void selectPhoto() {
        goOpenGrally();
    }
}
