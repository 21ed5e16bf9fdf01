/*
 * An ImageView for a picture in a document, loaded by Glide from either the bytes of an
 * XWPFPictureData or a local file path; picture data wins when both are set. The picture's pixel
 * size comes from decoding only the bounds of the bytes, from the setters, or from the file at
 * show time. showImage then sizes the view to fit the page content area before loading. Callers
 * set the source and page size, then call showImage, and the view needs layout params for the size
 * to apply.
 */
package com.zaltabex.wordlib.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

import org.apache.poi.xwpf.usermodel.XWPFPictureData;

/**
 * 文档中的图片段落
 * 图片来源为文档中的图片数据（XWPFPictureData）或者本地图片路径
 */
public class DocxImageView extends AppCompatImageView {
    private Context mContext;
    private XWPFPictureData xwpfPictureData;//文档中的图片数据
    private String localImgPath;//本地图片路径
    private int pictureWidth;//图片原始宽度
    private int pictureHeight;//图片原始高度
    private int docxWidth;//页面内容区宽度
    private int docxHeight;//页面内容区高度

    public DocxImageView(Context context) {
        super(context);
        mContext = context;
        // FIT_CENTER with adjusted view bounds keeps the aspect ratio inside the size that
        // resetSize chooses.
        setScaleType(ScaleType.FIT_CENTER);
        setAdjustViewBounds(true);
    }

    public XWPFPictureData getXwpfPictureData() {
        return xwpfPictureData;
    }

    public void setXwpfPictureData(XWPFPictureData xwpfPictureData) {
        this.xwpfPictureData = xwpfPictureData;
        if (xwpfPictureData != null) {
            //读取图片原始宽高
            byte[] data = xwpfPictureData.getData();
            if (data != null && data.length > 0) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inJustDecodeBounds reads only width and height into options. No bitmap is
                // allocated, and decodeByteArray returns null.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                // Undecodable data leaves outWidth at -1, so any earlier size is kept.
                if (options.outWidth > 0 && options.outHeight > 0) {
                    pictureWidth = options.outWidth;
                    pictureHeight = options.outHeight;
                }
            }
        }
    }

    public String getLocalImgPath() {
        return localImgPath;
    }

    public void setLocalImgPath(String localImgPath) {
        this.localImgPath = localImgPath;
    }

    public int getPictureWidth() {
        return pictureWidth;
    }

    public void setPictureWidth(int pictureWidth) {
        this.pictureWidth = pictureWidth;
    }

    public int getPictureHeight() {
        return pictureHeight;
    }

    public void setPictureHeight(int pictureHeight) {
        this.pictureHeight = pictureHeight;
    }

    /**
     * 设置页面内容区的宽高，图片按此尺寸缩放
     */
    public void setDocxWidth(int docxWidth, int docxHeight) {
        this.docxWidth = docxWidth;
        this.docxHeight = docxHeight;
    }

    /**
     * 显示图片
     */
    public void showImage() {
        // The file is read only when no valid size is known yet, so a size from the picture data
        // or the setters takes priority.
        if ((pictureWidth <= 0 || pictureHeight <= 0) && !TextUtils.isEmpty(localImgPath)) {
            //未传入宽高时从文件读取
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(localImgPath, options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                pictureWidth = options.outWidth;
                pictureHeight = options.outHeight;
            }
        }
        resetSize();
        if (xwpfPictureData != null) {
            Glide.with(mContext).load(xwpfPictureData.getData()).into(this);
        } else if (!TextUtils.isEmpty(localImgPath)) {
            Glide.with(mContext).load(localImgPath).into(this);
        }
    }

    /**
     * 根据图片宽高与页面宽高计算控件大小：超过页面宽度时按页面宽度等比缩放
     */
    private void resetSize() {
        // Without a positive picture size or page width, the current layout params stay as they
        // are. A zero page height only skips the height limit.
        if (pictureWidth <= 0 || pictureHeight <= 0 || docxWidth <= 0) {
            return;
        }
        int width = pictureWidth;
        int height = pictureHeight;
        if (width > docxWidth) {
            // Width is fitted first. For example, a 2000x1000 picture on a 1000-wide page becomes
            // 1000x500, and with a 400-high page the next step makes it 800x400. The long casts
            // keep large products from overflowing int.
            height = (int) ((long) height * docxWidth / width);
            width = docxWidth;
        }
        if (docxHeight > 0 && height > docxHeight) {
            width = (int) ((long) width * docxHeight / height);
            height = docxHeight;
        }
        // getLayoutParams is null until the view has params or a parent, and then the computed
        // size is not applied.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = height;
            setLayoutParams(layoutParams);
        }
    }
}
