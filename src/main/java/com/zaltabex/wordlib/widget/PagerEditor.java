/*
 * Lays out an editable page as a vertical column of paragraph views, DocxEditText for text and
 * DocxImageView for pictures, inside a content view inset by page margins, and writes that column
 * to a .docx file with Apache POI. init must run first: it builds and sizes the content view,
 * derives the on-screen size of 12-point text and enables the corner marks drawn in onDraw.
 * docxItemEntities is kept parallel to the content view's children, so every insert or removal
 * touches both at the same index. The formatting methods act on the focused edit text: they copy
 * its text into the matching entity's builder, add a span over the selection and set that text
 * back.
 */
package com.zaltabex.wordlib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zaltabex.wordlib.FontConstant;
import com.zaltabex.wordlib.entity.DocxCharElement;
import com.zaltabex.wordlib.entity.DocxItemEntity;
import com.zaltabex.wordlib.interfaces.ImageActionListener;
import com.zaltabex.wordlib.interfaces.OnAfterTextChangListener;
import com.zaltabex.wordlib.interfaces.OnInputEnterListener;
import com.zaltabex.wordlib.utils.Byte2InputStream;
import com.zaltabex.wordlib.utils.NumsUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.util.Units;
import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFPictureData;
import org.apache.poi.xwpf.usermodel.XWPFRun;

/**
 * The outer layout only paints corner marks; every paragraph view lives in realShowView, whose
 * layout margins carve the printable area out of the page size passed to init.
 */
class PagerEditor extends LinearLayout {
    /**
     * Content column holding the paragraph views in document order; createDoc reads its children
     * in this order and getViewPosition returns indexes into it.
     */
    private LinearLayout realShowView;
    private Context mContext;
    /**
     * Page size in pixels as given to init; viewHeight can later only grow, through onSizeChanged.
     */
    private int viewHeight;
    private int viewWidth;
    private Paint linePaint;
    /**
     * Page margins in pixels, used both as layout margins of realShowView and as the corner
     * positions drawn in onDraw.
     */
    private int a4DefaultBottomMargin;
    private int a4DefaultRightMargin;
    private int a4DefaultLeftMargin;
    private int a4DefaultTopMargin;
    /**
     * Printable area, page size less margins, set by calculationLayoutParameter; every paragraph
     * view is given itemRealWidth as its width.
     */
    private int itemRealHeight;
    private int itemRealWidth;
    /**
     * Stays false until init, so onDraw draws no corner marks on a page that has no margins yet.
     */
    private Boolean isSetMargin = false;
    private double allScale = 0d;//真实屏幕与默认值的比值
    double defaultTextSize = 0d;//默认的字体大小
    private double onePoundMm = NumsUtils.formatTwoDecimal(5d / 14d);//一磅的大小为0.357毫米
    private double dpiScreenPxNum = 0d;//每毫米真实像素的数量
    /**
     * One entity per child of realShowView, at the same index; inserting into or removing from
     * only one of the two would make position-based lookups pick the wrong entity.
     */
    private List<DocxItemEntity> docxItemEntities = new ArrayList<>();
    private FontConstant.FontSize fontSize = FontConstant.FontSize.XiaoSi;
    /**
     * Owning editor; init reads its screenDpi.
     */
    WordEditor wordEditor;

    /**
     * Returns the field itself, not a copy, so changes the caller makes also affect its pairing
     * with the child views.
     */
    public List<DocxItemEntity> getDocxItemEntities() {
        return docxItemEntities;
    }

    /**
     * Only prepares a grey, 2 px, anti-aliased paint for the corner marks; the page has no content
     * view until init is called.
     */
    public PagerEditor(Context context) {
        super(context);
        mContext = context;
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#666666"));
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(2);
    }

    /**
     * Must be called once before any paragraph is added, since the other methods use realShowView
     * and the sizes set here. curScale scales the physical text size to the screen.
     */
    public void init(WordEditor wordEditor, double curScale, int viewWidth, int viewHeight, int a4DefaultTopMargin, int a4DefaultBottomMargin, int a4DefaultRightMargin, int a4DefaultLeftMargin) {
        this.viewHeight = viewHeight;
        this.viewWidth = viewWidth;
        this.a4DefaultBottomMargin = a4DefaultBottomMargin;
        this.a4DefaultTopMargin = a4DefaultTopMargin;
        this.a4DefaultRightMargin = a4DefaultRightMargin;
        this.a4DefaultLeftMargin = a4DefaultLeftMargin;
        allScale = curScale;
        this.wordEditor = wordEditor;
        isSetMargin = true;
        // Has to run before the layout params below, which read itemRealWidth and itemRealHeight.
        calculationLayoutParameter();
        realShowView = new LinearLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new
                LayoutParams(itemRealWidth, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = a4DefaultTopMargin;
        layoutParams.leftMargin = a4DefaultLeftMargin;
        layoutParams.bottomMargin = a4DefaultBottomMargin;
        layoutParams.rightMargin = a4DefaultRightMargin;
        realShowView.setMinimumHeight(itemRealHeight);
        realShowView.setOrientation(VERTICAL);
        realShowView.setLayoutParams(layoutParams);
        // Converts the screen's dots per inch to pixels per millimetre, at 25.4 mm to the inch; a
        // screenDpi of 254 gives 10.
        dpiScreenPxNum = NumsUtils.formatTwoDecimal(wordEditor.screenDpi / 25.4);//每毫米的真实像素
        // Twelve points times the millimetres per point gives the glyph height in mm, then in
        // pixels; with 10 px/mm and onePoundMm at 0.36 that is 43.2 px.
        double pixcels = dpiScreenPxNum * (onePoundMm * 12);//得到12号字体时，一个字占的像素
        // The fraction is kept before scaling, unlike in setTextSize, so with curScale 0.5 the
        // default is 21.6 px.
        defaultTextSize = NumsUtils.formatTwoDecimal(pixcels * curScale);
        this.addView(realShowView);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each corner gets a short L-shaped mark just outside the printable area.
        if (isSetMargin) {
            drawLeftTopLine(canvas);
            drawRightTopLine(canvas);
            drawLeftBottomLine(canvas);
            drawRightBottomLine(canvas);
        }
    }

    /**
     * 在指定位置新建编辑框
     *
     * @param index
     */
    public void addNewEditView(int index, boolean isFocus) {
        // Creates an empty editable paragraph at index and records its entity at the same index,
        // so index must lie between 0 and the current child count. Enter adds a new paragraph
        // after this one; backspace in an empty paragraph merges it into a preceding text
        // paragraph.
        DocxEditText editText = new DocxEditText(getContext());
        LinearLayout.LayoutParams layoutParams = new
                LayoutParams(itemRealWidth, LayoutParams.WRAP_CONTENT);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setLayoutParams(layoutParams);
        editText.setTextIsSelectable(true);
        // Adds one extra pixel to 0.9 of the font's natural line spacing.
        editText.setLineSpacing(1f, 0.9f);
        editText.setOnInputEnterListener(new OnInputEnterListener() {
            @Override
            public void onInsertEnter(DocxEditText edView) {
                // The position is read from the view tree on every key press, so it stays correct
                // after earlier paragraphs are inserted or removed.
                int position = getViewPosition(edView) + 1;
                addNewEditView(position, true);
            }

            @Override
            public void onDelete(DocxEditText edView) {
                //后退清空后,焦点放到在前一个编辑控件上
                if (TextUtils.isEmpty(edView.getText().toString())) {
                    int position = getViewPosition(edView);
                    // The first paragraph is never removed, and an empty paragraph that follows an
                    // image stays, because only a text paragraph can take the caret.
                    if (position > 0) {
                        DocxItemEntity docxItemEntity = docxItemEntities.get(position - 1);
                        if (docxItemEntity.getItemView() instanceof DocxEditText) {
                            // View and entity are removed at the same index to keep the two lists
                            // paired; the caret then moves to the end of the previous paragraph's
                            // text.
                            realShowView.removeViewAt(position);
                            docxItemEntities.remove(position);
                            DocxEditText edittext = docxItemEntity.getDocxEditText();
                            edittext.setFocusable(true);
                            edittext.requestFocus();
                            edittext.setSelection(edittext.getText().toString().length());
                        }
                    }
                }
            }
        });

        editText.setOnAfterTextChangListener(new OnAfterTextChangListener() {
            @Override
            public void onAfterTextChanged(DocxEditText editText, String text) {
                // Both branches do the same work: any reported change clears the entity's builder
                // and its spans. The formatting methods append the whole current text to that
                // builder before adding a span, so it must start empty for selection offsets to
                // line up with it.
                if (!TextUtils.isEmpty(text)) {
                    DocxItemEntity docxItemEntity = findEntity(editText);
                    if (docxItemEntity != null) {
                        docxItemEntity.getSpannableStringBuilder().clear();
                        docxItemEntity.getSpannableStringBuilder().clearSpans();
                    }
                }
                if (TextUtils.isEmpty(text)) {
                    DocxItemEntity docxItemEntity = findEntity(editText);
                    if (docxItemEntity != null) {
                        docxItemEntity.getSpannableStringBuilder().clear();
                        docxItemEntity.getSpannableStringBuilder().clearSpans();
                    }
                }

            }
        });

        // A fresh paragraph gets 5 dp side padding, no vertical padding, a white background and
        // black text at the default size.
        editText.setPadding(ConvertUtils.dp2px(5), 0, ConvertUtils.dp2px(5), 0);
        editText.setBackgroundColor(Color.parseColor("#ffffff"));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) defaultTextSize);
        editText.setTextColor(Color.parseColor("#000000"));
        editText.setText("");
        // Focus decides which paragraph the formatting methods and insertImage act on.
        if (isFocus) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
        }
        // View and entity go in at the same index to keep them paired.
        realShowView.addView(editText, index);
        docxItemEntities.add(index, new DocxItemEntity(editText));
    }

    /**
     * Scans all children and returns the last index whose child equals the view; when none matches
     * it returns 0, the same as for the first child.
     */
    private int getViewPosition(View view) {
        int position = 0;
        for (int i = 0; i < realShowView.getChildCount(); i++) {
            if (realShowView.getChildAt(i).equals(view)) {
                position = i;
            }
        }
        LogUtils.d("返回的寻找坐标：" + position);
        return position;
    }

    /**
     * 添加一个段落
     *
     * @param editText
     */
    public void addParagraph(DocxEditText editText) {

        // Appends a prepared, disabled paragraph at the end of the page, with the same Enter and
        // backspace handling as addNewEditView. Text and alignment already on the edit text are
        // kept; width, spacing, listeners, padding, base size and colour are set here.
        LinearLayout.LayoutParams layoutParams = new
                LayoutParams(itemRealWidth, LayoutParams.WRAP_CONTENT);
        editText.setLayoutParams(layoutParams);
        editText.setTextIsSelectable(true);
        editText.setLineSpacing(1f, 0.9f);
        editText.setOnInputEnterListener(new OnInputEnterListener() {
            @Override
            public void onInsertEnter(DocxEditText edView) {
                int position = getViewPosition(edView) + 1;
                addNewEditView(position, true);
            }

            @Override
            public void onDelete(DocxEditText edView) {
                //后退清空后,焦点放到在前一个编辑控件上
                if (TextUtils.isEmpty(edView.getText().toString())) {
                    int position = getViewPosition(edView);
                    if (position > 0) {
                        DocxItemEntity docxItemEntity = docxItemEntities.get(position - 1);
                        if (docxItemEntity.getItemView() instanceof DocxEditText) {
                            realShowView.removeViewAt(position);
                            docxItemEntities.remove(position);
                            DocxEditText edittext = docxItemEntity.getDocxEditText();
                            edittext.setFocusable(true);
                            edittext.requestFocus();
                            edittext.setSelection(edittext.getText().toString().length());
                        }
                    }
                }
            }
        });

        editText.setOnAfterTextChangListener(new OnAfterTextChangListener() {
            @Override
            public void onAfterTextChanged(DocxEditText editText, String text) {
                if (!TextUtils.isEmpty(text)) {
                    DocxItemEntity docxItemEntity = findEntity(editText);
                    if (docxItemEntity != null) {
                        docxItemEntity.getSpannableStringBuilder().clear();
                        docxItemEntity.getSpannableStringBuilder().clearSpans();
                    }
                }
                if (TextUtils.isEmpty(text)) {
                    DocxItemEntity docxItemEntity = findEntity(editText);
                    if (docxItemEntity != null) {
                        docxItemEntity.getSpannableStringBuilder().clear();
                        docxItemEntity.getSpannableStringBuilder().clearSpans();
                    }
                }

            }
        });

        editText.setEnabled(false);
        editText.setPadding(ConvertUtils.dp2px(5), 0, ConvertUtils.dp2px(5), 0);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) defaultTextSize);
        editText.setTextColor(Color.parseColor("#000000"));
        realShowView.addView(editText);
        // Both the child and its entity are appended at the end, so paragraphs must be added in
        // document order.
        docxItemEntities.add(new DocxItemEntity(editText));
    }

    /**
     * 添加一个图片段落
     *
     * @param docxImageView
     */
    public DocxImageView addImageParagraph(DocxImageView docxImageView) {
        // Appends an image paragraph, centred across the printable width, and returns the same
        // view. Its click listener opens a popup whose delete action removes the image and its
        // entity at the same index.
        LinearLayout.LayoutParams layoutParams = new
                LayoutParams(itemRealWidth, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        docxImageView.setLayoutParams(layoutParams);
        // The image starts disabled and not clickable, unlike in insertImageParagraph, which
        // enables it.
        docxImageView.setEnabled(false);
        docxImageView.setClickable(false);
        docxImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                docxImageView.setFocusable(true);
                docxImageView.requestFocus();
                ImageActionPopupWindow popupWindow = new ImageActionPopupWindow(mContext);
                popupWindow.setImageActionListener(new ImageActionListener() {
                    @Override
                    public void clickDelete() {

                        int index = getViewPosition(docxImageView);
                        if (index >= 0) {
                            realShowView.removeViewAt(index);
                            docxItemEntities.remove(index);
                        }
                    }
                });
                popupWindow.showDialog(docxImageView);

            }
        });
        realShowView.addView(docxImageView);
        // The printable area is handed to the view after it is attached and before showImage draws
        // the picture.
        docxImageView.setDocxWidth(itemRealWidth, itemRealHeight);
        docxImageView.showImage();
        docxItemEntities.add(new DocxItemEntity(docxImageView));
        return docxImageView;
    }

    /**
     * 插入图片段落
     *
     * @param imgPath
     * @param imgWidth
     * @param imgHeight
     */
    private void insertImageParagraph(String imgPath, int imgWidth, int imgHeight, int index) {
        // Inserts an enabled image paragraph at index, pairs it with an entity at the same index,
        // then places a focused empty text paragraph right after it so typing continues below the
        // picture.
        DocxImageView docxImageView = new DocxImageView(mContext);
        LinearLayout.LayoutParams layoutParams = new
                LayoutParams(itemRealWidth, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        docxImageView.setLayoutParams(layoutParams);
        docxImageView.setEnabled(true);
        // Added to the view tree before setDocxWidth and showImage, the same order as in
        // addImageParagraph.
        realShowView.addView(docxImageView, index);
        docxImageView.setDocxWidth(itemRealWidth, itemRealHeight);
        docxImageView.setLocalImgPath(imgPath);
        // The picture's own pixel size is kept on the view; createDoc later uses it to keep the
        // aspect ratio.
        docxImageView.setPictureWidth(imgWidth);
        docxImageView.setPictureHeight(imgHeight);
        docxImageView.showImage();
        docxImageView.setFocusable(true);
        docxImageView.setClickable(true);
        docxImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                docxImageView.setFocusable(true);
                docxImageView.requestFocus();
                ImageActionPopupWindow popupWindow = new ImageActionPopupWindow(mContext);
                popupWindow.setImageActionListener(new ImageActionListener() {
                    @Override
                    public void clickDelete() {
                        int index = getViewPosition(docxImageView);
                        if (index >= 0) {
                            realShowView.removeViewAt(index);
                            docxItemEntities.remove(index);
                            LogUtils.d("移除过后的元素长度：" + docxItemEntities.size());
                        }

                    }
                });
                popupWindow.showDialog(docxImageView);

            }
        });
        docxImageView.requestFocus();
        // The entity goes in at the view's index; the new text paragraph then takes index + 1 in
        // both lists.
        docxItemEntities.add(index, new DocxItemEntity(docxImageView));
        //插入图片后，在图片后面新建一个编辑框
        addNewEditView(index + 1, true);
    }

    /**
     * 保存为Word文档
     *
     * @param filePath
     */
    public void saveToDocx(String filePath) throws IOException {
        // The writing happens in createDoc; an IOException from reading a picture file or writing
        // the output reaches the caller.
        createDoc(filePath);
    }

    /**
     * 查询对应的实体
     *
     * @param curEditText
     */
    private DocxItemEntity findEntity(DocxEditText curEditText) {
        // Wraps the edit text in a throwaway DocxItemEntity and finds the stored entity through
        // that class's equality; returns null when none matches. The result is the entity held in
        // the list, whose builder the formatting methods then change.
        DocxItemEntity tempEntity = new DocxItemEntity(curEditText);
        if (docxItemEntities.contains(tempEntity)) {
            int position = docxItemEntities.indexOf(tempEntity);
            return docxItemEntities.get(position);
        }

        return null;
    }

    /**
     * 设置文字颜色
     *
     * @param color
     */
    public void setTextColor(String color) {
        // Colours the selected range of the focused paragraph; nothing happens when an image or
        // nothing holds focus. Color.parseColor throws IllegalArgumentException for a string it
        // can't read.
        View focusView = findFocus();
        if (focusView instanceof DocxEditText) {
            DocxEditText curEditText = (DocxEditText) focusView;
            DocxItemEntity docxEntityTmp = findEntity(curEditText);
            if (docxEntityTmp != null) {
                // With the builder empty beforehand, it ends up holding a copy of the current text
                // and spans, so selection offsets index into it directly.
                docxEntityTmp.getSpannableStringBuilder().append(curEditText.getText());
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(color));
                // EXCLUSIVE_INCLUSIVE lets text typed at the end of the coloured range take the
                // colour too; the other spans in this class are exclusive at both ends.
                docxEntityTmp.getSpannableStringBuilder().setSpan(foregroundColorSpan, curEditText.getSelectionStart(), curEditText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                curEditText.setTextColor(curEditText.getSelectionStart(), curEditText.getSelectionEnd(), color);
                // Setting the builder back as the text makes the new span visible; if this change
                // reaches the after-text-change listener, the builder is cleared again for the
                // next call.
                curEditText.setText(docxEntityTmp.getSpannableStringBuilder());
            }

        }
    }

    //是否设置默认的字体
    public void setFont(String fontName) {
    }

    /**
     * 设置文字大小
     *
     * @param size
     */
    public void setTextSize(String size) {

        // Resizes the selected range of the focused paragraph to a point size; without a focused
        // edit text that has an entity it does nothing.
        View focusView = findFocus();
        if (focusView instanceof DocxEditText) {
            DocxEditText curEditText = (DocxEditText) focusView;
            DocxItemEntity docxEntityTmp = findEntity(curEditText);
            if (docxEntityTmp != null) {
                docxEntityTmp.getSpannableStringBuilder().append(curEditText.getText());
                // size must be the name of a FontConstant.FontSize constant; Enum.valueOf throws
                // IllegalArgumentException for any other string.
                int selectPound = FontConstant.FontSize.valueOf(size).getPound();
                if (selectPound > 0) {
                    // Points to pixels: millimetres per point times pixels per millimetre, cut to
                    // an int before the scale is applied. With 10 px/mm and onePoundMm at 0.36, 14
                    // points gives (int) 50.4 = 50 px, and an allScale of 0.5 makes it 25 px.
                    int pixcels = (int) (dpiScreenPxNum * (selectPound * onePoundMm));
                    double finalTextSize = NumsUtils.formatTwoDecimal(pixcels * allScale);
                    // For 12 points the same steps give (int) 43.2 = 43 px, times 0.5 = 21.5, not
                    // the 21.6 of defaultTextSize, so the default is reused to match unstyled text
                    // exactly.
                    if (selectPound == 12) {
                        //12号字体按默认的字体大小设置
                        finalTextSize = defaultTextSize;
                    }
                    docxEntityTmp.getSpannableStringBuilder().setSpan(new AbsoluteSizeSpan((int) finalTextSize), curEditText.getSelectionStart(), curEditText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // The edit text receives the point size, not the pixel size, even when it is 0 or
                // less and no span was set.
                curEditText.setFontSize(curEditText.getSelectionStart(), curEditText.getSelectionEnd(), selectPound);
                curEditText.setText(docxEntityTmp.getSpannableStringBuilder());
            }

        }
    }

    /**
     * 设置文字对齐方式
     *
     * @param alignment
     */
    public void setTextAlignment(FontConstant.Alignment alignment) {
        // Alignment applies to the whole focused paragraph, not to the selection. The edit text
        // always gets it, while gravity and the entity's alignment change only when an entity is
        // found; any constant besides CENTER, RIGHT and LEFT changes neither.
        View focusView = findFocus();
        if (focusView instanceof DocxEditText) {
            DocxEditText docxEditText = (DocxEditText) focusView;
            docxEditText.setAlignment(alignment);
            DocxItemEntity docxEntityTmp = findEntity(docxEditText);
            if (docxEntityTmp != null) {
                switch (alignment) {
                    case CENTER:
                        // CENTER centres both across and down, while RIGHT and LEFT keep the text
                        // at the top.
                        docxEditText.setGravity(Gravity.CENTER);
                        docxEntityTmp.setAlignment(FontConstant.Alignment.CENTER);
                        break;
                    case RIGHT:
                        docxEditText.setGravity(Gravity.TOP | Gravity.RIGHT);
                        docxEntityTmp.setAlignment(FontConstant.Alignment.RIGHT);
                        break;
                    case LEFT:
                        docxEditText.setGravity(Gravity.TOP | Gravity.START);
                        docxEntityTmp.setAlignment(FontConstant.Alignment.LEFT);
                        break;
                }
            }

        }
    }

    /**
     * 设置文字高亮
     */
    public void setHighLight(String color) {
        // Adds a background colour over the selection of the focused paragraph through the same
        // append, span and set-back steps as setTextColor; an unreadable colour string throws.
        View focusView = findFocus();
        if (focusView instanceof DocxEditText) {
            DocxEditText docxEditText = (DocxEditText) focusView;
            LogUtils.d("当前设置文字颜色编辑框hashcode：" + docxEditText.hashCode());
            DocxItemEntity docxEntityTmp = findEntity(docxEditText);
            if (docxEntityTmp != null) {
                docxEntityTmp.getSpannableStringBuilder().append(docxEditText.getText());
                BackgroundColorSpan backgroundColorSpan = new BackgroundColorSpan(Color.parseColor(color));
                docxEntityTmp.getSpannableStringBuilder().setSpan(backgroundColorSpan, docxEditText.getSelectionStart(), docxEditText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                docxEditText.setHighLight(docxEditText.getSelectionStart(), docxEditText.getSelectionEnd());
                docxEditText.setText(docxEntityTmp.getSpannableStringBuilder());
            }

        }
    }


    /**
     * 设置文字样式
     *
     * @param textStyle
     */
    public void setTextStyle(FontConstant.TextStyle textStyle) {
        // Adds one style span over the selection and passes the same range to the matching
        // edit-text method. Bold and italic both use StyleSpan and can overlap; a NORMAL StyleSpan
        // does not by itself clear bold or italic spans already on the range.
        View focusView = findFocus();
        if (focusView instanceof DocxEditText) {
            DocxEditText docxEditText = (DocxEditText) focusView;
            LogUtils.d("当前设置文字颜色编辑框hashcode：" + docxEditText.hashCode());
            DocxItemEntity docxEntityTmp = findEntity(docxEditText);
            // Read before the builder is filled; the edit-text style methods get these saved
            // offsets.
            int startIndex = docxEditText.getSelectionStart();
            int endIndex = docxEditText.getSelectionEnd();
            if (docxEntityTmp != null) {
                docxEntityTmp.getSpannableStringBuilder().append(docxEditText.getText());
                switch (textStyle) {
                    case NORMAL:
                        StyleSpan styleSpan = new StyleSpan(Typeface.NORMAL);
                        docxEntityTmp.getSpannableStringBuilder().setSpan(styleSpan, docxEditText.getSelectionStart(), docxEditText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        docxEditText.handlerNormal(startIndex, endIndex);
                        docxEditText.setText(docxEntityTmp.getSpannableStringBuilder());
                        break;
                    case ITALICS:
                        StyleSpan italicSpan = new StyleSpan(Typeface.ITALIC);
                        docxEntityTmp.getSpannableStringBuilder().setSpan(italicSpan, docxEditText.getSelectionStart(), docxEditText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        docxEditText.handlerItalics(startIndex, endIndex);
                        docxEditText.setText(docxEntityTmp.getSpannableStringBuilder());
                        break;
                    case BOLD:
                        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                        docxEntityTmp.getSpannableStringBuilder().setSpan(boldSpan, docxEditText.getSelectionStart(), docxEditText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        docxEditText.handlerBold(startIndex, endIndex);
                        docxEditText.setText(docxEntityTmp.getSpannableStringBuilder());
                        break;
                    case UNDERLINE:
                        UnderlineSpan underlineSpan = new UnderlineSpan();//下划线
                        docxEntityTmp.getSpannableStringBuilder().setSpan(underlineSpan, docxEditText.getSelectionStart(), docxEditText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        docxEditText.setUnderLine(startIndex, endIndex);
                        docxEditText.setText(docxEntityTmp.getSpannableStringBuilder());
                        break;
                    case STRIKEOUT:
                        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();//删除线
                        docxEntityTmp.getSpannableStringBuilder().setSpan(strikethroughSpan, docxEditText.getSelectionStart(), docxEditText.getSelectionEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        docxEditText.setStrikeThrough(startIndex, endIndex);
                        docxEditText.setText(docxEntityTmp.getSpannableStringBuilder());
                        break;
                }

            }

        }
    }

    /**
     * 移除选中文本的指定样式
     *
     * @param styleId
     */
    public void removeSpannable(Object styleId) {
        // styleId is a span instance used only as a pattern: its class picks which spans in the
        // selection go, and for StyleSpan its style value too, so removing bold leaves italic.
        // Spans are taken off the edit text's own text, then resetText rebuilds the text from the
        // entity and the selection is restored.
        View focusView = findFocus();
        if (focusView instanceof DocxEditText) {
            DocxEditText docxEditText = (DocxEditText) focusView;
            Spannable spanText = docxEditText.getText();
            DocxItemEntity docxEntityTmp = findEntity(docxEditText);
            int start = docxEditText.getSelectionStart();
            int end = docxEditText.getSelectionEnd();
            if (spanText != null) {
                if (styleId instanceof StyleSpan) {
                    StyleSpan removeStyleSpan = (StyleSpan) styleId;
                    //先去除当前选中文本中的样式
                    StyleSpan[] spans = spanText.getSpans(start, end, StyleSpan.class);
                    docxEditText.removeStyle(start, end, styleId);
                    for (StyleSpan styleSpan : spans) {
                        if (removeStyleSpan.getStyle() == styleSpan.getStyle()) {
                            docxEditText.getText().removeSpan(styleSpan);
                        }
                    }
                    docxEditText.resetText(docxEntityTmp);
                    // resetText replaces the text, so the selection is set again from the offsets
                    // saved before.
                    docxEditText.setSelection(start, end);
                }

                if (styleId instanceof StrikethroughSpan) {
                    docxEditText.removeStyle(start, end, styleId);
                    // Strikethrough and underline have no subtype, so every span of that class
                    // overlapping the selection is removed.
                    StrikethroughSpan[] spans = spanText.getSpans(start, end, StrikethroughSpan.class);
                    docxEditText.removeStyle(start, end, styleId);
                    for (StrikethroughSpan span : spans) {
                        docxEditText.getText().removeSpan(span);
                    }
                    docxEditText.resetText(docxEntityTmp);
                    docxEditText.setSelection(start, end);
                }


                if (styleId instanceof UnderlineSpan) {
                    docxEditText.removeStyle(start, end, styleId);
                    UnderlineSpan[] spans = spanText.getSpans(start, end, UnderlineSpan.class);
                    docxEditText.removeStyle(start, end, styleId);
                    for (UnderlineSpan span : spans) {
                        docxEditText.getText().removeSpan(span);
                    }
                    docxEditText.resetText(docxEntityTmp);
                    docxEditText.setSelection(start, end);
                }
            }
        }
    }

    /**
     * 检查内容是否有为空的，有一个不为空就不为空
     */
    public Boolean checkContentIsNull() {
        // Returns false at the first image or the first text paragraph with non-whitespace text;
        // true when there are no entities or only blank text paragraphs, so a page of spaces
        // counts as empty.
        if (docxItemEntities.size() > 0) {
            for (int i = 0; i < docxItemEntities.size(); i++) {
                if (docxItemEntities.get(i).getItemView() instanceof DocxImageView) {
                    return false;
                }
                //文本判断
                if (docxItemEntities.get(i).getItemView() instanceof DocxEditText) {
                    if (!TextUtils.isEmpty(docxItemEntities.get(i).getDocxEditText().getText().toString().trim())) {
                        return false;
                    }
                }
            }
        }
        return true;
    }


    /**
     * 根据具体的布局来生成具体的文档
     *
     * @param filePath
     * @throws IOException
     */
    private void createDoc(String filePath) throws IOException {
        // Builds the document in the order of realShowView's children, not of the entity list:
        // each text paragraph writes its own XWPFParagraph, each image becomes a centred paragraph
        // with one picture run. The file is written only after every child is handled, and the
        // document is closed even if writing fails.
        try (XWPFDocument document = new XWPFDocument()) {
            for (int i = 0; i < realShowView.getChildCount(); i++) {

                View childView = realShowView.getChildAt(i);

                if (childView instanceof DocxEditText) {
                    DocxEditText curEditText = (DocxEditText) childView;
                    curEditText.getXWPFParagraph(document);
                }
                if (childView instanceof DocxImageView) {
                    XWPFParagraph xwpfParagraph = document.createParagraph();
                    xwpfParagraph.setAlignment(ParagraphAlignment.CENTER);
                    XWPFRun xwpfRun = xwpfParagraph.createRun();
                    DocxImageView docxImageView = (DocxImageView) childView;
                    XWPFPictureData pictureData = docxImageView.getXwpfPictureData();
                    // Picture width in points: 311 for an image shown narrower than the printable
                    // width less 10 dp, otherwise 415; Units.toEMU converts points to the EMU
                    // units Word uses.
                    int width = 311;
                    if (pictureData != null) {
                        try {
                            //重置宽高
                            int height = docxImageView.getPictureHeight() * 415 / docxImageView.getPictureWidth();
                            // getWidth is 0 before layout, so an image that was never laid out is
                            // saved at the full 415 width.
                            if (docxImageView.getWidth() > 0 && docxImageView.getWidth() < itemRealWidth - ConvertUtils.dp2px(10)) {
                                height = docxImageView.getPictureHeight() * 311 / docxImageView.getPictureWidth();
                            } else {
                                width = 415;
                            }
                            // Uses the bytes the view already holds when it has picture data;
                            // otherwise the next branch reads its local file.
                            xwpfRun.addPicture(Byte2InputStream.byte2InputStream(docxImageView.getXwpfPictureData().getData()), XWPFDocument.PICTURE_TYPE_PNG, docxImageView.getXwpfPictureData().getFileName(), Units.toEMU(width), Units.toEMU(height));
                        } catch (InvalidFormatException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            //重置宽高
                            int height = docxImageView.getPictureHeight() * 415 / docxImageView.getPictureWidth();
                            if (docxImageView.getWidth() > 0 && docxImageView.getWidth() < itemRealWidth - ConvertUtils.dp2px(10)) {
                                height = docxImageView.getPictureHeight() * 311 / docxImageView.getPictureWidth();
                            } else {
                                width = 415;
                            }
                            // A missing or unreadable file raises an IOException that ends the
                            // whole save.
                            File file = new File(docxImageView.getLocalImgPath());
                            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                                xwpfRun.addPicture(fileInputStream, XWPFDocument.PICTURE_TYPE_PNG, file.getName(), Units.toEMU(width), Units.toEMU(height));
                            }
                        } catch (InvalidFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Opening the output stream creates or overwrites the file at filePath.
            try (FileOutputStream fileOutputStream = new FileOutputStream(filePath)) {
                document.write(fileOutputStream);
            }
        }
    }


    /**
     * Top-left mark: a vertical stroke rising a third of the top margin above the content corner
     * and a horizontal stroke reaching a third of the left margin to its left. With left 60 and
     * top 90 the corner is (60, 90) and the strokes start at (60, 60) and (40, 90).
     */
    private void drawLeftTopLine(Canvas canvas) {
        canvas.drawLine(a4DefaultLeftMargin, a4DefaultTopMargin - a4DefaultTopMargin / 3, a4DefaultLeftMargin, a4DefaultTopMargin, linePaint);
        canvas.drawLine(a4DefaultLeftMargin - a4DefaultLeftMargin / 3, a4DefaultTopMargin, a4DefaultLeftMargin, a4DefaultTopMargin, linePaint);
    }

    /**
     * Top-right mark at (viewWidth minus the right margin, top margin); its horizontal stroke runs
     * outwards to the right by a third of the right margin.
     */
    private void drawRightTopLine(Canvas canvas) {
        canvas.drawLine(viewWidth - a4DefaultRightMargin, a4DefaultTopMargin - a4DefaultTopMargin / 3, viewWidth - a4DefaultRightMargin, a4DefaultTopMargin, linePaint);
        canvas.drawLine(viewWidth - a4DefaultRightMargin, a4DefaultTopMargin, viewWidth - a4DefaultRightMargin + a4DefaultRightMargin / 3, a4DefaultTopMargin, linePaint);
    }

    /**
     * Bottom marks sit at viewHeight minus the bottom margin and point downwards; their vertical
     * strokes are a third of the top margin long, not of the bottom margin.
     */
    private void drawRightBottomLine(Canvas canvas) {
        canvas.drawLine(viewWidth - a4DefaultRightMargin, viewHeight - a4DefaultBottomMargin, viewWidth - a4DefaultRightMargin, viewHeight - a4DefaultBottomMargin + a4DefaultTopMargin / 3, linePaint);
        canvas.drawLine(viewWidth - a4DefaultRightMargin, viewHeight - a4DefaultBottomMargin, viewWidth - a4DefaultRightMargin + a4DefaultRightMargin / 3, viewHeight - a4DefaultBottomMargin, linePaint);
    }

    private void drawLeftBottomLine(Canvas canvas) {
        canvas.drawLine(a4DefaultLeftMargin, viewHeight - a4DefaultBottomMargin, a4DefaultLeftMargin, viewHeight - a4DefaultBottomMargin + a4DefaultTopMargin / 3, linePaint);
        canvas.drawLine(a4DefaultLeftMargin - a4DefaultLeftMargin / 3, viewHeight - a4DefaultBottomMargin, a4DefaultLeftMargin, viewHeight - a4DefaultBottomMargin, linePaint);
    }

    /**
     * Printable area is the page size minus the margins on each axis; a 1080 px wide page with 90
     * px side margins gives 900 px. init calls this before sizing any view; calling it again later
     * does not resize views already added.
     */
    public void calculationLayoutParameter() {
        itemRealHeight = viewHeight - a4DefaultBottomMargin - a4DefaultTopMargin;
        itemRealWidth = viewWidth - a4DefaultLeftMargin - a4DefaultRightMargin;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 插入图片
     *
     * @param imgPath
     * @param imgWidth
     * @param imgHeight
     */
    public void insertImage(String imgPath, int imgWidth, int imgHeight) {
        // Refuses pictures whose one side is more than three times the other: 100 by 300 passes,
        // 100 by 301 only shows a toast.
        if (imgHeight > imgWidth * 3 || imgWidth > imgHeight * 3) {
            ToastUtils.showShort("请勿插入超长图");
            return;
        }

        // With a text paragraph focused the image goes right after it; otherwise, including when
        // an image is focused, it goes at the end.
        View focusView = findFocus();
        if (focusView instanceof DocxEditText) {
            int position = getViewPosition(focusView);
            //在当前坐标位置下去插入图片
            insertImageParagraph(imgPath, imgWidth, imgHeight, position + 1);
        } else {
            //如果无焦点的情况下，默认插入到最后
            insertImageParagraph(imgPath, imgWidth, imgHeight, realShowView.getChildCount());

        }

    }

    /**
     * Returns the focused edit text, or null when focus is on an image, on another view or outside
     * this page.
     */
    public DocxEditText getFocusEditText() {
        View focusView = findFocus();
        if (focusView instanceof DocxEditText) {
            return (DocxEditText) focusView;
        }
        return null;
    }

    /**
     * 增大一磅内容
     */
    public void addOnePoundSize() {
        // Moves the selection one step through FontConstant's pound list, starting from the size
        // recorded for the character at the selection start, and applies the result to the whole
        // selection; nothing changes when no char element exists at that offset.
        View focusView = findFocus();
        if (focusView instanceof DocxEditText) {
            DocxEditText curEditText = (DocxEditText) focusView;
            DocxItemEntity docxEntityTmp = findEntity(curEditText);
            if (docxEntityTmp != null) {
                docxEntityTmp.getSpannableStringBuilder().append(curEditText.getText());
                DocxCharElement docxCharElement = docxEntityTmp.getDocxEditText().getDocxCharElement(curEditText.getSelectionStart());
                if (docxCharElement != null) {
                    int selectPound = findUpSize(docxCharElement.getFontSize());
                    if (selectPound > 0) {
                        int pixcels = (int) (dpiScreenPxNum * (selectPound * onePoundMm));
                        double finalTextSize = NumsUtils.formatTwoDecimal(pixcels * allScale);
                        if (selectPound == 12) {
                            //12号字体按默认的字体大小设置
                            finalTextSize = defaultTextSize;
                        }
                        docxEntityTmp.getSpannableStringBuilder().setSpan(new AbsoluteSizeSpan((int) finalTextSize), curEditText.getSelectionStart(), curEditText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    curEditText.setFontSize(curEditText.getSelectionStart(), curEditText.getSelectionEnd(), selectPound);
                    curEditText.setText(docxEntityTmp.getSpannableStringBuilder());
                }
            }
        }
    }

    /**
     * 找到下一个更大的字体
     *
     * @param fontSize
     * @return
     */
    private int findUpSize(int fontSize) {
        // Moves one place towards the front of FontConstant.getPoundList(): index 3 gives the size
        // at index 2. At index 0 the same size is kept, and a size not in the list, where indexOf
        // gives -1, falls back to 12.
        int resultPound = 12;
        int upIndex = FontConstant.getPoundList().indexOf(fontSize);
        if (upIndex > 0) {
            resultPound = FontConstant.getPoundList().get(upIndex - 1);
        }
        if (upIndex == 0) {
            resultPound = FontConstant.getPoundList().get(upIndex);
        }

        LogUtils.d("当前的字体大小：" + fontSize + "---" + resultPound);
        return resultPound;
    }

    /**
     * 找到下一个更小的字体
     */
    private int findNextSize(int fontSize) {
        // Moves one place towards the end of the pound list, keeping the last entry. A size not in
        // the list gives -1, which is below the last index, so the first entry is returned rather
        // than 12.
        int resultPound = 12;
        int downIndex = FontConstant.getPoundList().indexOf(fontSize);
        if (downIndex < FontConstant.getPoundList().size() - 1) {
            resultPound = FontConstant.getPoundList().get(downIndex + 1);
        }

        if (downIndex == FontConstant.getPoundList().size() - 1) {
            resultPound = FontConstant.getPoundList().get(downIndex);
        }
        return resultPound;
    }


    /**
     * 缩小一磅内容
     */
    public void cutOnePoundSize() {
        // Same steps as addOnePoundSize but with findNextSize, so the size moves one place towards
        // the end of the pound list.
        View focusView = findFocus();
        if (focusView instanceof DocxEditText) {
            DocxEditText curEditText = (DocxEditText) focusView;
            DocxItemEntity docxEntityTmp = findEntity(curEditText);
            if (docxEntityTmp != null) {
                docxEntityTmp.getSpannableStringBuilder().append(curEditText.getText());

                DocxCharElement docxCharElement = docxEntityTmp.getDocxEditText().getDocxCharElement(curEditText.getSelectionStart());
                if (docxCharElement != null) {
                    int selectPound = findNextSize(docxCharElement.getFontSize());
                    if (selectPound > 0) {
                        // Same point-to-pixel conversion and 12-point override as in setTextSize.
                        int pixcels = (int) (dpiScreenPxNum * (selectPound * onePoundMm));
                        double finalTextSize = NumsUtils.formatTwoDecimal(pixcels * allScale);
                        if (selectPound == 12) {
                            //12号字体按默认的字体大小设置
                            finalTextSize = defaultTextSize;
                        }
                        docxEntityTmp.getSpannableStringBuilder().setSpan(new AbsoluteSizeSpan((int) finalTextSize), curEditText.getSelectionStart(), curEditText.getSelectionEnd(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    curEditText.setFontSize(curEditText.getSelectionStart(), curEditText.getSelectionEnd(), selectPound);
                    curEditText.setText(docxEntityTmp.getSpannableStringBuilder());
                }


            }
        }

    }

    /**
     * 清空实体及控件、
     * 重新添加编辑框
     */
    public void clear() {
        // Empties the view tree and the entity list together, then adds one focused empty
        // paragraph at index 0 so the page always keeps an editable paragraph.
        realShowView.removeAllViews();
        docxItemEntities.clear();
        addNewEditView(0, true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //只在高度变大时更新记录的高度并重绘
        if (h > viewHeight) {
            // Only viewHeight changes; itemRealHeight and the content view's minimum height keep
            // their values from init, so only the bottom corner marks move down.
            viewHeight = h;
            invalidate();
        }
    }
}
