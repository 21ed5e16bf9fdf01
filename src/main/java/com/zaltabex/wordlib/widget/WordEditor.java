/*
 * A scrollable, zoomable view that shows one A4-proportioned editable page and loads .docx content
 * into it. init works out pixel sizes for A4 paper at the screen's density and scales them to the
 * screen width. addNewPager then uses those values to size a PagerEditor inside a ZoomLayout, and
 * the formatting, clearing and saving calls are passed on to that page. Loading parses the
 * document with Apache POI on an io thread and turns each paragraph into either image views or a
 * styled DocxEditText, collected in the shared paragraphViews list. The main thread then adds them
 * to the page in document order.
 */
package com.zaltabex.wordlib.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zaltabex.wordlib.FontConstant;
import com.zaltabex.wordlib.entity.DocxItemEntity;
import com.zaltabex.wordlib.interfaces.OnDocxLoadListener;
import com.zaltabex.wordlib.utils.NumsUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.UnderlinePatterns;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFPicture;
import org.apache.poi.xwpf.usermodel.XWPFRun;

public class WordEditor extends CustomScrollView {

    /**
     * Kept so that views created during background parsing can be built with the same context.
     */
    private Context mContext;

    /**
     * Set in init as 160 times the display density, for example density 3 gives 480; all A4 pixel
     * sizes derive from it.
     */
    protected int screenDpi = 0;

    /**
     * Ratio of screen width to A4 pixel width; scaleHeightNum starts at 1 and allScale at 0 until
     * init replaces them.
     */
    private double scaleWidthNum;
    private double scaleHeightNum = 1;
    private double allScale = 0;

    /**
     * Scaled pixel size of a 12-point font, computed in addNewPager; the parser only uses it as
     * the divisor in a log message.
     */
    double defaultTextSize = 0;

    /**
     * A4 page size and margins in pixels at screenDpi, before scaling to the screen.
     */
    protected int a4PagerWidth;
    protected int a4PagerHeight;
    protected int a4DefaultTopMargin;
    protected int a4DefaultLeftMargin;
    protected int a4DefaultRightMargin;
    protected int a4DefaultBottomMargin;

    /**
     * realWidth is the screen width; realHeight keeps the A4 aspect ratio, e.g. at 480 dpi the
     * page is 3968 by 5612, so a 1080 px screen gives 5612 * 1080 / 3968 = 1527.
     */
    int realWidth;
    int realHeight;
    /**
     * Millimetres per typographic point, taken as 5/14 (about 0.357); dpiScreenPxNum is pixels per
     * millimetre and stays 0 until addNewPager sets it, so text sizing depends on the constructor
     * having run init.
     */
    private double onePoundMm;
    private double dpiScreenPxNum;

    /**
     * The single page that receives all paragraph views and all formatting, clear and save calls.
     */
    PagerEditor pagerEditor;

    /**
     * 缩放view
     */
    private ZoomLayout zoomLayout;

    /**
     * Views in document order, either DocxEditText or DocxImageView; a new list is created per
     * load, filled on the io thread and read on the main thread.
     */
    private List<Object> paragraphViews;

    public WordEditor(Context context) {
        this(context, null);
    }

    public WordEditor(Context context, AttributeSet attrs) {
        this(context, attrs, -1);

    }

    public WordEditor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);
        // Must be set before init, because addNewPager uses it to compute the default text size.
        onePoundMm = NumsUtils.formatTwoDecimal(((double) 5 / 14));

        dpiScreenPxNum = 0;
        init();
    }

    private void init() {
        this.setBackgroundColor(Color.parseColor("#ffffff"));
        zoomLayout = new ZoomLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        zoomLayout.setLayoutParams(layoutParams);
        zoomLayout.setOrientation(LinearLayout.VERTICAL);
        zoomLayout.setFocusable(true);//表示此控件可获得焦点
        zoomLayout.setFocusableInTouchMode(true);//表示此控件可通过触摸获得焦点
        addView(zoomLayout);

        // If no WindowManager is available, the density is assumed to be DENSITY_XXHIGH (480)
        // instead of being measured.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(dm);
            screenDpi = (int) (DisplayMetrics.DENSITY_DEFAULT * dm.density);
        } else {
            screenDpi = DisplayMetrics.DENSITY_XXHIGH;
        }

        /**
         * A4(210毫米×297毫米)
         */
        a4PagerWidth = (int) (((double) screenDpi / 25.4) * 210);
        a4PagerHeight = (int) (((double) screenDpi / 25.4) * 297);

        //页边距 上下1英寸
        a4DefaultTopMargin = (int) (((double) screenDpi / 25.4) * 25.4);

        //页边距 左右31.8毫米
        a4DefaultLeftMargin = (int) (((double) screenDpi / 25.4) * 31.8);


        // The page is scaled to fill the screen width, and the height follows the same ratio.
        realWidth = ScreenUtils.getScreenWidth();
        realHeight = a4PagerHeight * realWidth / a4PagerWidth;

        //计算缩放比率
        scaleWidthNum = NumsUtils.formatTwoDecimal(((double) realWidth / (double) a4PagerWidth));
        scaleHeightNum = NumsUtils.formatTwoDecimal(((double) realHeight / (double) a4PagerHeight));
        // Font sizes are scaled by the width ratio; since realHeight is derived from that same
        // ratio, the two scales differ only by rounding.
        allScale = scaleWidthNum;

        // Must come after the scale and dpi fields above, because the page padding and the default
        // text size are computed from them.
        addNewPager();
        // The zoom layout's gesture and scale detectors are registered on this scroll view so that
        // touch gestures reach them.
        setGestureDetector(zoomLayout.getGestureDetector());
        setGestureDetector(zoomLayout.getScaleDetector());
    }

    private void addNewPager() {

        pagerEditor = new PagerEditor(getContext());
        // Margins are scaled like the page, e.g. a 480 px top margin with scaleHeightNum 0.27
        // gives 129 px of padding on top and bottom.
        int paddingTop = (int) ((a4DefaultTopMargin * (scaleHeightNum)));
        int paddingBottom = (int) ((a4DefaultTopMargin * (scaleHeightNum)));
        int paddingLeft = (int) ((a4DefaultLeftMargin * (scaleWidthNum)));
        int paddingRight = (int) ((a4DefaultLeftMargin * (scaleWidthNum)));
        //12号字
        dpiScreenPxNum = NumsUtils.formatTwoDecimal(((double) screenDpi / 25.4));
        defaultTextSize = dpiScreenPxNum * (onePoundMm * 12);
        defaultTextSize = defaultTextSize * allScale;
        pagerEditor.init(this, allScale, realWidth, realHeight, paddingTop, paddingBottom, paddingLeft, paddingRight);
        pagerEditor.setBackgroundColor(Color.parseColor("#ffffff"));
        // Width is fixed to the screen width; the height wraps the content but never falls below
        // one scaled A4 page because of the minimum height.
        LinearLayout.LayoutParams pagerLayoutParams = new LinearLayout.LayoutParams(realWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        pagerLayoutParams.topMargin = ConvertUtils.dp2px(2);
        pagerEditor.setMinimumHeight(realHeight);
        pagerEditor.setLayoutParams(pagerLayoutParams);
        addPagerView(pagerEditor);
    }

    /**
     * Starts a blank document by adding the first edit view at index 0; used instead of loading a
     * file.
     */
    public void initCreateDocx() {
        pagerEditor.addNewEditView(0, true);
    }

     public  Boolean checkContentIsNull(){
           return pagerEditor.checkContentIsNull();
     }

    /**
     * 设置选中部分字体颜色
     *
     * @param color
     */
    public void setTextColor(String color) {
        pagerEditor.setTextColor(color);
    }

    /**
     * 设置字体大小
     *
     * @param size
     */
    public void setTextSize(String size) {
        pagerEditor.setTextSize(size);
    }

    /**
     * 设置对齐方式
     */
    public void setTextAlignment(FontConstant.Alignment alignment) {
        pagerEditor.setTextAlignment(alignment);
    }

    /**
     * 设置高亮
     *
     * @param color
     */
    public void setHighLight(String color) {
        pagerEditor.setHighLight(color);
    }

    /**
     * 设置字体
     *
     * @param font
     */
    public void setFont(String font) {
        pagerEditor.setFont(font);
    }

    public void addOnePoundSize() {
        pagerEditor.addOnePoundSize();
    }

    public void cutOnePoundSize() {
        pagerEditor.cutOnePoundSize();
    }

    public void clear() {
        // Both the page and the last parse list are emptied; paragraphViews is null until the
        // first load.
        pagerEditor.clear();
        if (paragraphViews != null) {
            paragraphViews.clear();
        }
    }

    public void setTextStyle(FontConstant.TextStyle textStyle) {
         pagerEditor.setTextStyle(textStyle);
    }

    public void removeSpannable(Object styleSpan) {
         pagerEditor.removeSpannable(styleSpan);
    }

    /**
     * 从assets加载文档
     *
     * @param fileName
     * @param onDocxLoadListener
     */
    public void loadDocxForAssets(String fileName, OnDocxLoadListener onDocxLoadListener) {
        // startLoad fires before the asset is opened; only a failure to open is caught here, while
        // parse failures reach loadError asynchronously through load.
        try {
            onDocxLoadListener.startLoad();
            load(getContext().getAssets().open(fileName), onDocxLoadListener);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showShort("文件加载失败");
            onDocxLoadListener.loadError();
        }

    }

    /**
     * 从文件路径加载
     *
     * @param filePath
     * @param onDocxLoadListener
     */
    public void loadDocxForPath(String filePath, OnDocxLoadListener onDocxLoadListener) {
        // Any exception from opening the path, such as a missing file, shows the toast and reports
        // loadError.
        try {
            onDocxLoadListener.startLoad();
            load(new FileInputStream(filePath), onDocxLoadListener);

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("文件加载失败");
            onDocxLoadListener.loadError();
        }
    }

    /**
     * Creates a new paragraphViews list, parses every body paragraph on Schedulers.io, emits that
     * list and adds its views to the page on the main thread. Exceptions thrown inside subscribe
     * arrive in onError, and the outer catch only covers building the chain.
     */
    private void load(final InputStream inputStream, final OnDocxLoadListener onDocxLoadListener) {

        try {
            paragraphViews = new ArrayList<>();
            Observable.create(new ObservableOnSubscribe<List<Object>>() {
                @Override
                public void subscribe(ObservableEmitter<List<Object>> observableEmitter) throws Exception {
                    // The whole document is parsed from the stream here, so a read or format error
                    // becomes an onError call.
                    XWPFDocument document = new XWPFDocument(inputStream);
                    List<XWPFParagraph> xwpfParagraphs = document.getParagraphs();
                    for (XWPFParagraph xwpfParagraph : xwpfParagraphs) {
                        handlerXWPFParagraph(xwpfParagraph);
                    }
                    // The emitted value is the field itself, so onNext iterates the same object it
                    // receives.
                    observableEmitter.onNext(paragraphViews);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Observer<List<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(List<Object> docxTextViewEntities) {

                            // Views are added in parse order; an entry is passed to addParagraph
                            // or addImageParagraph depending on its type.
                            for (int i = 0; i < paragraphViews.size(); i++) {
                                 //如果是EditText
                                 if(paragraphViews.get(i) instanceof DocxEditText){
                                     pagerEditor.addParagraph((DocxEditText) paragraphViews.get(i));
                                 }
                                if(paragraphViews.get(i) instanceof DocxImageView){
                                    pagerEditor.addImageParagraph((DocxImageView) paragraphViews.get(i));
                                }
                            }
                            // Called only after every view has been added; subscribe never calls
                            // onComplete.
                            onDocxLoadListener.loadSuccess();
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.d("加载失败：" + e.getMessage());
                            onDocxLoadListener.loadError();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } catch (Exception e) {
            LogUtils.d("加载异常：" + e.toString());
            onDocxLoadListener.loadError();
        }

    }

    /**
     * A paragraph counts as a picture only when it has no text, exactly one run, and that run has
     * at least one embedded picture; a paragraph mixing text and pictures takes the text path,
     * which reads only run text.
     */
    private boolean checkIsPicture(XWPFParagraph xwpfParagraph, List<XWPFRun> runList) {
        return TextUtils.isEmpty(xwpfParagraph.getParagraphText()) && runList.size() == 1 && xwpfParagraph.getRuns().get(0).getEmbeddedPictures().size() > 0;

    }

    /**
     * Runs on the io thread. It appends one DocxImageView per embedded picture or one styled
     * DocxEditText for the paragraph, and never adds anything else.
     */
    private void handlerXWPFParagraph(XWPFParagraph xwpfParagraph) {

        List<XWPFRun> runList = xwpfParagraph.getRuns();
        if (checkIsPicture(xwpfParagraph, runList)) {
            for (int i = 0; i < xwpfParagraph.getRuns().size(); i++) {
                XWPFRun xwpfRun = xwpfParagraph.getRuns().get(i);
                List<XWPFPicture> pictures = xwpfRun.getEmbeddedPictures();
                if (pictures != null && pictures.size() > 0) {
                    for (XWPFPicture xwpfPicture : pictures) {
                        DocxImageView docxImageView = new DocxImageView(mContext);
                        docxImageView.setXwpfPictureData(xwpfPicture.getPictureData());
                        paragraphViews.add(docxImageView);
                    }

                }
            }
        }
        //如果是文本
        else {
            // Each style below is applied twice over the same range: as a span for display and
            // through the matching DocxEditText call.
            String paText = xwpfParagraph.getParagraphText();
            DocxEditText docxEditText = new DocxEditText(mContext);
            docxEditText.setText(paText);

            SpannableString spannableString = new SpannableString(paText);
            // Search cursor so that repeated text maps to the right occurrence, e.g. text "abab"
            // with runs "ab" and "ab" matches at 0, moves the cursor to 2, then matches at 2;
            // empty or unmatched runs get no styling.
            int runsEndIndex = 0;
            for (int i = 0; i < xwpfParagraph.getRuns().size(); i++) {
                XWPFRun xwpfRun = xwpfParagraph.getRuns().get(i);
                String runText = xwpfRun.text();
                int startIndex = TextUtils.isEmpty(runText) ? -1 : paText.indexOf(runText, runsEndIndex);
                if (startIndex >= 0) {
                    //匹配字符串的结束位置
                    int endIndex = startIndex + runText.length();
                    runsEndIndex = endIndex;


                    // A run starting with "http" is edited in the POI model itself, made blue if
                    // it has no color and underlined, so the color and underline checks below
                    // style it as a link.
                    if (runText.startsWith("http")) {
                        if (xwpfRun.getColor() == null) {
                            xwpfRun.setColor("0000ff");
                        }
                        xwpfRun.setUnderline(UnderlinePatterns.SINGLE);
                    }

                    // "auto" is Word's default color and gets no span; other values are treated as
                    // hex RGB with "#" prepended.
                    if (xwpfRun.getColor() != null && !"auto".equals(xwpfRun.getColor())) {
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#" + xwpfRun.getColor())), startIndex,
                                endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        docxEditText.setTextColor(startIndex, endIndex, "#" + xwpfRun.getColor());
                    }
                    // 设置字体大小
                    if (xwpfRun.getFontSize() > 0 && xwpfRun.getFontSize() != FontConstant.FontSize.XiaoSi.getPound()) {
                        int textSize = (int) (dpiScreenPxNum * (xwpfRun.getFontSize() * onePoundMm));
                        double scaledTextSize = NumsUtils.formatTwoDecimal((textSize * (allScale)));
                        //计算设置的字体大小占默认字体大小的倍数
                        LogUtils.d("字体放大倍数：" + NumsUtils.formatTwoDecimal((scaledTextSize / defaultTextSize)), scaledTextSize, defaultTextSize);
                        spannableString.setSpan(new AbsoluteSizeSpan((int) scaledTextSize), startIndex,
                                endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        docxEditText.setFontSize(startIndex, endIndex, xwpfRun.getFontSize());
                    }

                    // 设置粗体
                    if (xwpfRun.isBold()) {
                        spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex,
                                endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        docxEditText.handlerBold(startIndex, endIndex);
                    }


                    // 高亮
                    if (xwpfRun.isHighlighted()) {
                        LogUtils.d("当前字体设置了高亮----------------------------------");
                        // The highlight is always drawn yellow, whatever highlight color the run
                        // has.
                        spannableString.setSpan(new BackgroundColorSpan(Color.parseColor("#ffff00")), startIndex,
                                endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        docxEditText.setHighLight(startIndex, endIndex);
                    }

                    // 设置斜体
                    if (xwpfRun.isItalic()) {
                        spannableString.setSpan(new StyleSpan(Typeface.ITALIC), startIndex,
                                endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        docxEditText.handlerItalics(startIndex, endIndex);
                    }

                    //设置删除线
                    if (xwpfRun.isStrikeThrough()) {
                        LogUtils.d("当前字体设置了删除线----------------------------------");
                        spannableString.setSpan(new StrikethroughSpan(), startIndex,
                                endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        docxEditText.setStrikeThrough(startIndex, endIndex);
                    }

                    // 设置下划线
                    if (xwpfRun.getUnderline().getValue() != UnderlinePatterns.NONE.getValue()) {
                        spannableString.setSpan(new UnderlineSpan(), startIndex,
                                endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        docxEditText.setUnderLine(startIndex, endIndex);
                    }
                }
            }
            ParagraphAlignment alignment = xwpfParagraph.getAlignment();
            // Defaults to start and top; LEFT keeps it, and alignments not listed, such as
            // justified, keep it and skip setAlignment.
            int gravity = Gravity.START | Gravity.TOP;
            if (alignment != null) {
                switch (xwpfParagraph.getAlignment()) {
                    case LEFT:
                        docxEditText.setAlignment(FontConstant.Alignment.LEFT);
                        break;
                    case RIGHT:
                        docxEditText.setAlignment(FontConstant.Alignment.RIGHT);
                        gravity = Gravity.RIGHT | Gravity.TOP;
                        break;
                    case CENTER:
                        docxEditText.setAlignment(FontConstant.Alignment.CENTER);
                        // Centering sets only the horizontal flag, dropping TOP.
                        gravity = Gravity.CENTER_HORIZONTAL;
                        break;
                    default:
                        break;
                }
            }
            docxEditText.setGravity(gravity);
            // Replaces the plain text set earlier with the styled copy; the ranges given to the
            // DocxEditText setters refer to this same text.
            docxEditText.setText(spannableString);

            paragraphViews.add(docxEditText);

        }
    }

    /**
     * 保存到docx
     *
     * @param savePath
     */
    public void saveToDocx(String savePath) throws IOException {
         // Saving is done by the page; an IOException reaches the caller.
         pagerEditor.saveToDocx(savePath);
    }


    /**
     * 添加pager
     *
     * @param view
     */
    private void addPagerView(View view) {
        // Pages are stacked inside the zoom layout so that zooming and scrolling act on all of
        // them.
        zoomLayout.addView(view);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measurement is left entirely to the parent scroll view.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setModeType(Boolean type) {
        // true makes every view already on the page editable, false makes it read-only; image
        // views also toggle whether they take clicks.
        for(DocxItemEntity docxItemEntity:pagerEditor.getDocxItemEntities()){
            if(docxItemEntity.getItemView() instanceof  DocxEditText) {
                docxItemEntity.getDocxEditText().setEnabled(type);
            }
            if(docxItemEntity.getItemView() instanceof DocxImageView){
                docxItemEntity.getDocxImageView().setEnabled(type);
                docxItemEntity.getDocxImageView().setClickable(type);
            }
        }
    }

    public void insertImage(String imagePath,int width,int height) {
        // Width and height are passed unchanged to the page, which handles placement.
        pagerEditor.insertImage(imagePath,width,height);
    }
    public DocxEditText getFocusEditText(){
         // Returns the page's focused edit text, used as the target of formatting calls.
         return pagerEditor.getFocusEditText();
    }
}
