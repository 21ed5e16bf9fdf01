/*
 * A toolbar view for a document editor that links its buttons to the edit text that currently has
 * focus. Five top-level tabs (style, align, size, color, image) share one card. Each tab shows its
 * own panel in the card and hides the others, and a second tap on the same tab collapses the card.
 * The style, size, alignment and color controls act on the focused text through the WordEditor set
 * by setWordEditor, so that must be called before any button is pressed. Selection and focus
 * callbacks arrive through static FocusUtils hooks. They read the character at the cursor and
 * bring the toggle flags, icons and list positions in line with it. Those flags decide whether the
 * next press of a style button adds the style or removes it.
 */
package com.zaltabex.wordlib.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.zaltabex.wordlib.FontConstant;
import com.zaltabex.wordlib.R;
import com.zaltabex.wordlib.adapter.FontColorAdapter;
import com.zaltabex.wordlib.adapter.FontSizeAdapter;
import com.zaltabex.wordlib.entity.DocxCharElement;
import com.zaltabex.wordlib.interfaces.DocxTabSelectPhotoListener;
import com.zaltabex.wordlib.interfaces.OnFocusChangListener;
import com.zaltabex.wordlib.interfaces.OnItemClickListener;
import com.zaltabex.wordlib.interfaces.OnSelectionTextListener;
import com.zaltabex.wordlib.utils.FocusUtils;

import org.apache.poi.xwpf.usermodel.UnderlinePatterns;

/**
 * One instance acts both as the click handler for all of its own buttons and as the selection
 * listener for every edit text that reports through FocusUtils.
 */
public class DocxTabActionBar extends RelativeLayout implements View.OnClickListener, OnSelectionTextListener {

    RelativeLayout ivTextStyle, ivTextAlign, ivTextSize, ivTextColor, ivImage;
    ImageButton btnBold, btnItalics, btnUnderLine, btnDeleteLine, btnLeftAlign, btnCenterAlign, btnRightAlign;
    ImageView btnAddOne, btnCutOne;
    LinearLayout fontContainer, sizeContainer, alignContainer;
    RelativeLayout colorContainer;
    RecyclerView textColorRecyclerView, sizeRecyclerView;
    CardView sonMenuContainer;
    FontColorAdapter fontColorAdapter;
    FontSizeAdapter fontSizeAdapter;
    LinearLayoutManager sizeLayoutManager, colorLayoutManager;
    private View contentView;
    WordEditor wordEditor;
    /**
     * Index of the open tab: 0 is style, 1 is align, 2 is size and 3 is color. Pressing the tab
     * that matches this value collapses the card and sets it back to -1.
     */
    private int currentSelectPosition = -1;//代表当前被选中的一级菜单，-1表示默认都没被选中
    private Context mContext;
    /**
     * Each flag mirrors whether the style is present at the cursor. changeStyleStatus sets them
     * and resetStatus clears them. A style button reads its flag to choose between applying the
     * style and removing its span, then flips the flag.
     */
    private Boolean isSetBold = false, isSetItalics = false, isSetUnderLine = false, isSetDelete = false;
    DocxTabSelectPhotoListener docxTabSelectPhotoListener;
    /**
     * The edit text from the most recent selection callback. It tells a new selection in the same
     * box apart from a switch to another box, and unSelectionText compares against it.
     */
    private DocxEditText lastDocxEdittext;

    public DocxTabActionBar(Context context) {
        this(context, null);
    }

    public DocxTabActionBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DocxTabActionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    private void init() {
        // Passing this as the root attaches the inflated children directly to this layout, which
        // is what lets the findViewById calls below find them.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.docx_tab_action_bar_layout, this);
        ivTextStyle = findViewById(R.id.ivTextStyle);
        ivTextAlign = findViewById(R.id.ivTextAlign);
        ivTextSize = findViewById(R.id.ivTextSize);
        ivTextColor = findViewById(R.id.ivTextColor);
        ivImage = findViewById(R.id.ivImage);
        sonMenuContainer = findViewById(R.id.sonMenuContainer);
        sizeContainer = findViewById(R.id.sizeContainer);
        colorContainer = findViewById(R.id.colorContainer);
        alignContainer = findViewById(R.id.alignContainer);
        fontContainer = findViewById(R.id.fontContainer);
        textColorRecyclerView = findViewById(R.id.textColorRecyclerView);
        sizeRecyclerView = findViewById(R.id.sizeRecyclerView);
        btnBold = findViewById(R.id.btnBold);
        btnItalics = findViewById(R.id.btnItalics);
        btnUnderLine = findViewById(R.id.btnUnderLine);
        btnDeleteLine = findViewById(R.id.btnDeleteLine);
        btnLeftAlign = findViewById(R.id.btnLeftAlign);
        btnCenterAlign = findViewById(R.id.btnCenterAlign);
        btnRightAlign = findViewById(R.id.btnRightAlign);
        btnAddOne = findViewById(R.id.btnAddOne);
        btnCutOne = findViewById(R.id.btnCutOne);
        btnBold.setOnClickListener(this);
        btnItalics.setOnClickListener(this);
        btnUnderLine.setOnClickListener(this);
        btnDeleteLine.setOnClickListener(this);
        btnLeftAlign.setOnClickListener(this);
        btnCenterAlign.setOnClickListener(this);
        btnRightAlign.setOnClickListener(this);
        btnAddOne.setOnClickListener(this);
        btnCutOne.setOnClickListener(this);
        ivTextStyle.setOnClickListener(this);
        ivTextAlign.setOnClickListener(this);
        ivTextSize.setOnClickListener(this);
        ivTextColor.setOnClickListener(this);
        ivImage.setOnClickListener(this);
        // These are assigned through the class, so they are shared. Constructing another bar
        // replaces the listeners, and only the newest bar then receives focus and selection
        // events.
        FocusUtils.onFocusChangListener = onFocusChangListener;
        FocusUtils.onSelectionTextListener = this;
    }

    public void setWordEditor(WordEditor wordEditor) {
        this.wordEditor = wordEditor;
    }

    public void setDocxTabSelectPhotoListener(DocxTabSelectPhotoListener docxTabSelectPhotoListener) {
        this.docxTabSelectPhotoListener = docxTabSelectPhotoListener;
    }

    @Override
    public void onClick(View view) {
        // Each tab branch follows the same toggle rule. If its index is already in
        // currentSelectPosition the card hides. Otherwise the index is stored, the card is shown
        // and only that tab's panel is made visible.
        if (view.getId() == R.id.ivTextStyle) {
            if (currentSelectPosition == 0) {//已经选中了当前项
                currentSelectPosition = -1;
                sonMenuContainer.setVisibility(View.GONE);
            } else {
                currentSelectPosition = 0;
                sonMenuContainer.setVisibility(View.VISIBLE);
                fontContainer.setVisibility(View.VISIBLE);
                sizeContainer.setVisibility(View.GONE);
                alignContainer.setVisibility(View.GONE);
                colorContainer.setVisibility(View.GONE);
            }

        } else if (view.getId() == R.id.ivTextAlign) {//对齐
            if (currentSelectPosition == 1) {//已经选中了当前项
                currentSelectPosition = -1;
                sonMenuContainer.setVisibility(View.GONE);
            } else {
                currentSelectPosition = 1;
                sonMenuContainer.setVisibility(View.VISIBLE);
                fontContainer.setVisibility(View.GONE);
                sizeContainer.setVisibility(View.GONE);
                alignContainer.setVisibility(View.VISIBLE);
                colorContainer.setVisibility(View.GONE);
            }

        } else if (view.getId() == R.id.ivTextSize) {//大小
            //初始化
            if (fontSizeAdapter == null) {
                fontSizeAdapter = new FontSizeAdapter(mContext);
                sizeLayoutManager = new LinearLayoutManager(mContext);
                sizeLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                sizeRecyclerView.setLayoutManager(sizeLayoutManager);
                fontSizeAdapter.setOnItemClickListener(new OnItemClickListener<FontConstant.FontSize>() {
                    @Override
                    public void onItemClick(int position, FontConstant.FontSize item) {
                        // A size is applied only when an edit text has focus and its selection is
                        // non-empty. Android reports -1 when there is no selection, and a plain
                        // caret (for example start 5, end 5) changes nothing. The adapter
                        // highlight moves only after the size has been applied.
                        if (wordEditor.getFocusEditText() != null) {
                            int selectionStart = wordEditor.getFocusEditText().getSelectionStart();
                            int selectionEnd = wordEditor.getFocusEditText().getSelectionEnd();
                            if (selectionStart != -1 && selectionEnd != -1) {
                                if (selectionStart != selectionEnd) {
                                    // The enum constant's name, not a number, is what WordEditor
                                    // receives as the size.
                                    wordEditor.setTextSize(item.name());
                                    fontSizeAdapter.setSelectPosition(position);
                                }
                            }
                        }

                    }
                });
                sizeRecyclerView.setAdapter(fontSizeAdapter);
                //这里定位到12号字体的位置
                sizeLayoutManager.scrollToPosition(FontConstant.FontSize.XiaoSi.ordinal());
            }
            if (currentSelectPosition == 2) {//已经选中了当前项
                currentSelectPosition = -1;
                sonMenuContainer.setVisibility(View.GONE);
            } else {
                currentSelectPosition = 2;
                sonMenuContainer.setVisibility(View.VISIBLE);
                fontContainer.setVisibility(View.GONE);
                sizeContainer.setVisibility(View.VISIBLE);
                alignContainer.setVisibility(View.GONE);
                colorContainer.setVisibility(View.GONE);
            }

        } else if (view.getId() == R.id.ivTextColor) {//颜色
            // Built lazily like the size list. colorLayoutManager and fontColorAdapter are created
            // together, so a non-null manager elsewhere means the adapter also exists.
            if (fontColorAdapter == null) {
                fontColorAdapter = new FontColorAdapter(mContext);
                colorLayoutManager = new LinearLayoutManager(mContext);
                colorLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                textColorRecyclerView.setLayoutManager(colorLayoutManager);
                fontColorAdapter.setOnItemClickListener(new OnItemClickListener<FontConstant.FontColor>() {
                    @Override
                    public void onItemClick(int position, FontConstant.FontColor item) {
                        // Same guard as the size list: focus plus a non-empty selection. Here the
                        // highlight is moved before the color string from the enum is applied.
                        if (wordEditor.getFocusEditText() != null) {
                            int selectionStart = wordEditor.getFocusEditText().getSelectionStart();
                            int selectionEnd = wordEditor.getFocusEditText().getSelectionEnd();
                            if (selectionStart != -1 && selectionEnd != -1) {
                                if (selectionStart != selectionEnd) {
                                    fontColorAdapter.setSelectedPosition(position);
                                    wordEditor.setTextColor(item.getColor());
                                }
                            }
                        }
                    }
                });
                textColorRecyclerView.setAdapter(fontColorAdapter);
            }
            if (currentSelectPosition == 3) {//已经选中了当前项
                currentSelectPosition = -1;
                sonMenuContainer.setVisibility(View.GONE);
            } else {
                currentSelectPosition = 3;
                sonMenuContainer.setVisibility(View.VISIBLE);
                fontContainer.setVisibility(View.GONE);
                sizeContainer.setVisibility(View.GONE);
                alignContainer.setVisibility(View.GONE);
                colorContainer.setVisibility(View.VISIBLE);
            }

        } else if (view.getId() == R.id.ivImage) {//选择图片
            // Choosing an image closes any open panel and clears the tab index before handing off.
            // docxTabSelectPhotoListener must have been set, because it is called directly.
            currentSelectPosition = -1;
            sonMenuContainer.setVisibility(View.GONE);
            fontContainer.setVisibility(View.GONE);
            sizeContainer.setVisibility(View.GONE);
            alignContainer.setVisibility(View.GONE);
            colorContainer.setVisibility(View.GONE);
            docxTabSelectPhotoListener.selectPhoto();
        } else if (view.getId() == R.id.btnBold) {//加粗
            // Bold toggles relative to the state synced from the cursor character. Example: the
            // character at the selection start is bold, so changeStyleStatus set isSetBold to
            // true, and this press removes the bold StyleSpan and shows the dark icon. A caret
            // with no range does nothing.
            if (wordEditor.getFocusEditText() != null) {
                int selectionStart = wordEditor.getFocusEditText().getSelectionStart();
                int selectionEnd = wordEditor.getFocusEditText().getSelectionEnd();
                if (selectionStart != -1 && selectionEnd != -1) {
                    if (selectionStart != selectionEnd) {
                        if (!isSetBold) {
                            isSetBold = true;
                            btnBold.setImageResource(R.mipmap.aa_jc_light);
                            wordEditor.setTextStyle(FontConstant.TextStyle.BOLD);
                        } else {
                            isSetBold = false;
                            btnBold.setImageResource(R.mipmap.aa_jc_dark);
                            //注意是要移除StyleSpan
                            wordEditor.removeSpannable(new StyleSpan(Typeface.BOLD));
                        }
                    }
                }
            }

        } else if (view.getId() == R.id.btnItalics) {//斜体
            if (wordEditor.getFocusEditText() != null) {
                int selectionStart = wordEditor.getFocusEditText().getSelectionStart();
                int selectionEnd = wordEditor.getFocusEditText().getSelectionEnd();
                if (selectionStart != -1 && selectionEnd != -1) {
                    if (selectionStart != selectionEnd) {
                        // The same toggle as bold. Adding goes through the ITALICS text style, and
                        // removing passes an ITALIC StyleSpan.
                        if (!isSetItalics) {
                            isSetItalics = true;
                            btnItalics.setImageResource(R.mipmap.aa_qx_light);
                            wordEditor.setTextStyle(FontConstant.TextStyle.ITALICS);
                        } else {
                            isSetItalics = false;
                            btnItalics.setImageResource(R.mipmap.aa_qx_dark);
                            //注意是要移除StyleSpan
                            wordEditor.removeSpannable(new StyleSpan(Typeface.ITALIC));
                        }
                    }
                }
            }

        } else if (view.getId() == R.id.btnUnderLine) {//下划线
            if (wordEditor.getFocusEditText() != null) {
                int selectionStart = wordEditor.getFocusEditText().getSelectionStart();
                int selectionEnd = wordEditor.getFocusEditText().getSelectionEnd();
                if (selectionStart != -1 && selectionEnd != -1) {
                    if (selectionStart != selectionEnd) {
                        // Removal passes a new UnderlineSpan. How it is matched against the
                        // existing spans is left to removeSpannable.
                        if (!isSetUnderLine) {//需要设置
                            isSetUnderLine = true;
                            btnUnderLine.setImageResource(R.mipmap.aa_xhx_light);
                            wordEditor.setTextStyle(FontConstant.TextStyle.UNDERLINE);
                        } else {
                            isSetUnderLine = false;
                            btnUnderLine.setImageResource(R.mipmap.aa_xhx_dark);
                            wordEditor.removeSpannable(new UnderlineSpan());
                        }
                    }
                }
            }

        } else if (view.getId() == R.id.btnDeleteLine) {//删除线
            if (wordEditor.getFocusEditText() != null) {
                int selectionStart = wordEditor.getFocusEditText().getSelectionStart();
                int selectionEnd = wordEditor.getFocusEditText().getSelectionEnd();
                if (selectionStart != -1 && selectionEnd != -1) {
                    if (selectionStart != selectionEnd) {
                        // Strikethrough is added through the STRIKEOUT text style and removed by
                        // passing a StrikethroughSpan.
                        if (!isSetDelete) {
                            isSetDelete = true;
                            btnDeleteLine.setImageResource(R.mipmap.aa_scx_light);
                            wordEditor.setTextStyle(FontConstant.TextStyle.STRIKEOUT);
                        } else {
                            isSetDelete = false;
                            btnDeleteLine.setImageResource(R.mipmap.aa_scx_dark);
                            wordEditor.removeSpannable(new StrikethroughSpan());
                        }
                    }
                }
            }

        } else if (view.getId() == R.id.btnLeftAlign) {//左对齐
            // Alignment needs only a focused edit text, not a selected range, so it also works
            // with a plain caret. All three icons are set so that only the chosen alignment shows
            // its selected image.
            if (wordEditor.getFocusEditText() != null) {
                wordEditor.setTextAlignment(FontConstant.Alignment.LEFT);
                //图标效果
                btnLeftAlign.setImageResource(R.mipmap.aa_zdq_sel);
                btnCenterAlign.setImageResource(R.mipmap.aa_jz);
                btnRightAlign.setImageResource(R.mipmap.aa_ydq);
            }
        } else if (view.getId() == R.id.btnCenterAlign) {//居中
            if (wordEditor.getFocusEditText() != null) {
                wordEditor.setTextAlignment(FontConstant.Alignment.CENTER);
                //图标效果
                btnLeftAlign.setImageResource(R.mipmap.aa_zdq);
                btnCenterAlign.setImageResource(R.mipmap.aa_jz_sel);
                btnRightAlign.setImageResource(R.mipmap.aa_ydq);
            }
        } else if (view.getId() == R.id.btnRightAlign) {//右对齐
            if (wordEditor.getFocusEditText() != null) {
                wordEditor.setTextAlignment(FontConstant.Alignment.RIGHT);
                //图标效果
                btnLeftAlign.setImageResource(R.mipmap.aa_zdq);
                btnCenterAlign.setImageResource(R.mipmap.aa_jz);
                btnRightAlign.setImageResource(R.mipmap.aa_ydq_light);
            }
        } else if (view.getId() == R.id.btnAddOne) {//+1
            if (wordEditor.getFocusEditText() != null) {
                int selectionStart = wordEditor.getFocusEditText().getSelectionStart();
                int selectionEnd = wordEditor.getFocusEditText().getSelectionEnd();
                if (selectionStart != -1 && selectionEnd != -1) {
                    if (selectionStart != selectionEnd) {
                        // Grows the selection by one point through WordEditor. Like the other size
                        // actions, it needs a non-empty selection.
                        wordEditor.addOnePoundSize();
                    }
                }
            }
        } else if (view.getId() == R.id.btnCutOne) {//-1
            if (wordEditor.getFocusEditText() != null) {
                int selectionStart = wordEditor.getFocusEditText().getSelectionStart();
                int selectionEnd = wordEditor.getFocusEditText().getSelectionEnd();
                if (selectionStart != -1 && selectionEnd != -1) {
                    if (selectionStart != selectionEnd) {
                        // The mirror of the +1 button: shrinks a non-empty selection by one point.
                        wordEditor.cutOnePoundSize();
                    }
                }
            }
        }
    }

    /**
     * Public field handed to FocusUtils in init. On each focus change it logs the box's text and
     * resets the bar to that box's defaults. It dereferences the box's text, so a null argument
     * would throw.
     */
    public OnFocusChangListener onFocusChangListener = new OnFocusChangListener() {
        @Override
        public void focusChangEditText(DocxEditText docxEditText) {
            LogUtils.d("焦点变化监听执行---------------" + docxEditText.getText().toString());
            //当焦点发生变化时，也需要去更新状态
            resetStatus(docxEditText);
        }
    };

    /**
     * 重置状态
     */
    private void resetStatus(DocxEditText docxEditText) {//重置当前的编辑框中的文本状态
        // The toggle flags are cleared and their icons set dark. Selection callbacks may later
        // light them again through changeStyleStatus.
        isSetBold = false;
        isSetItalics = false;
        isSetUnderLine = false;
        isSetDelete = false;
        btnBold.setImageResource(R.mipmap.aa_jc_dark);
        btnItalics.setImageResource(R.mipmap.aa_qx_dark);
        btnDeleteLine.setImageResource(R.mipmap.aa_scx_dark);
        btnUnderLine.setImageResource(R.mipmap.aa_xhx_dark);
        //需要判断对齐方式
        if (docxEditText.getAlignment() == FontConstant.Alignment.CENTER) {//居中
            //图标效果
            btnLeftAlign.setImageResource(R.mipmap.aa_zdq);
            btnCenterAlign.setImageResource(R.mipmap.aa_jz_sel);
            btnRightAlign.setImageResource(R.mipmap.aa_ydq);
        } else if (docxEditText.getAlignment() == FontConstant.Alignment.LEFT) {//左对齐
            btnLeftAlign.setImageResource(R.mipmap.aa_zdq_sel);
            btnCenterAlign.setImageResource(R.mipmap.aa_jz);
            btnRightAlign.setImageResource(R.mipmap.aa_ydq);
        } else if (docxEditText.getAlignment() == FontConstant.Alignment.RIGHT) {//右对齐
            btnLeftAlign.setImageResource(R.mipmap.aa_zdq);
            btnCenterAlign.setImageResource(R.mipmap.aa_jz);
            btnRightAlign.setImageResource(R.mipmap.aa_ydq_light);
        }

        // The color and size lists are touched only if their tabs have been opened, since the
        // managers are null until then. Color returns to index 0, and size returns to the XiaoSi
        // entry.
        if (colorLayoutManager != null) {//颜色默认黑色
            fontColorAdapter.setSelectedPosition(0);
            colorLayoutManager.scrollToPosition(0);
        }
        if (sizeLayoutManager != null) {//字号默认是12号
            fontSizeAdapter.setSelectPosition(FontConstant.FontSize.XiaoSi.ordinal());
            sizeLayoutManager.scrollToPosition(FontConstant.FontSize.XiaoSi.ordinal());
        }

    }

    private void showLine(View view) {
        view.setVisibility(View.VISIBLE);
    }

    private void hideLine(View view) {
        view.setVisibility(View.GONE);
    }

    @Override
    public void hasSelectionText(DocxEditText docxEditText) {
        // There are three cases. On the first selection the box is remembered and synced. In the
        // same box it is re-synced. A different box is first reset and then synced, so flags from
        // the previous box do not carry over. A null argument is ignored.
        if (docxEditText != null) {
            if (lastDocxEdittext == null) {//为空，需要去对它进行状态的设置
                lastDocxEdittext = docxEditText;
                changeStyleStatus(lastDocxEdittext);
            } else {
                if (lastDocxEdittext.equals(docxEditText)) {//相等说明同一个文本框
                    //需要进行状态设置
                    changeStyleStatus(lastDocxEdittext);
                } else {//说明从一个文本框切换到了另一个文本框
                    lastDocxEdittext = docxEditText;
                    //需要重置状态
                    resetStatus(docxEditText);
                    changeStyleStatus(lastDocxEdittext);
                }
            }
        }
    }

    private void changeStyleStatus(DocxEditText docxEditText) {
        // Only the selection start is used. The formatting of the character there stands for the
        // whole selection.
        int cursorStart = docxEditText.getSelectionStart();//获取编辑框中的光标
        // Any exception from the lookup or the updates is printed and swallowed. Steps after the
        // failure are skipped, so the bar can be left partly updated.
        try {
            DocxCharElement docxCharElement = docxEditText.getDocxCharElement(cursorStart);
            if (docxCharElement != null) {
                //根据属性来设置
                int fontSize = docxCharElement.getFontSize();
                int sizePosition;//设置字号的位置
                // A size of 12 maps straight to XiaoSi instead of searching. Any other size takes
                // the first enum entry with an equal pound value.
                if (fontSize == 12) {
                    sizePosition = FontConstant.FontSize.XiaoSi.ordinal();
                } else {
                    sizePosition = findSizePosition(fontSize);
                }

                // The list is only scrolled and highlighted if the size tab has been opened at
                // least once.
                if (sizeLayoutManager != null) {//设置当前字号的位置
                    sizeLayoutManager.scrollToPosition(sizePosition);
                    fontSizeAdapter.setSelectPosition(sizePosition);
                }

                if (colorLayoutManager != null) {//设置当前字号颜色的位置
                    int colorPosition = findColorPosition(docxCharElement.getColor());
                    colorLayoutManager.scrollToPosition(colorPosition);
                    fontColorAdapter.setSelectedPosition(colorPosition);
                }

                if (docxCharElement.isBold()) {//加粗
                    isSetBold = true;
                    btnBold.setImageResource(R.mipmap.aa_jc_light);
                } else {
                    isSetBold = false;
                    btnBold.setImageResource(R.mipmap.aa_jc_dark);
                }

                if (docxCharElement.isItalics()) {//斜体
                    isSetItalics = true;
                    btnItalics.setImageResource(R.mipmap.aa_qx_light);
                } else {
                    isSetItalics = false;
                    btnItalics.setImageResource(R.mipmap.aa_qx_dark);
                }

                if (docxCharElement.isStrikeThrough()) {//删除线
                    isSetDelete = true;
                    btnDeleteLine.setImageResource(R.mipmap.aa_scx_light);
                } else {
                    isSetDelete = false;
                    btnDeleteLine.setImageResource(R.mipmap.aa_scx_dark);
                }

                // Any underline pattern other than NONE counts as underlined, so single, double
                // and other patterns all light the icon.
                if (docxCharElement.getUnderLineType() != UnderlinePatterns.NONE) {//下划线
                    isSetUnderLine = true;
                    btnUnderLine.setImageResource(R.mipmap.aa_xhx_light);
                } else {
                    isSetUnderLine = false;
                    btnUnderLine.setImageResource(R.mipmap.aa_xhx_dark);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据字号找到在集合中的位置
     */
    private int findSizePosition(int fontSize) {
        // A linear scan over FontSize.values() that returns the index of the first entry with a
        // matching pound value. If nothing matches, it returns the count of entries. For example,
        // with 16 entries and no match it returns 16.
        int position = 0;
        FontConstant.FontSize[] fontSizeList = FontConstant.FontSize.values();
        for (FontConstant.FontSize size : fontSizeList) {
            if (size.getPound() == fontSize) {//找到
                break;
            }
            position++;
        }
        return position;
    }

    /**
     * 根据字号颜色找到在集合中的位置
     */
    private int findColorPosition(String color) {
        // Compares color strings with equals, so case and format must match the enum's strings
        // exactly. With no match, or a null color, it returns the number of FontColor entries.
        int position = 0;
        FontConstant.FontColor[] fontColorList = FontConstant.FontColor.values();
        for (FontConstant.FontColor fontColor : fontColorList) {
            if (fontColor.getColor().equals(color)) {//找到
                break;
            }
            position++;
        }
        return position;
    }

    @Override
    public void unSelectionText(final DocxEditText docxEditText) {
        // hasSelectionText must have run first, because lastDocxEdittext is dereferenced here. For
        // the same box, the bar resets only when both selection ends are non-zero, so a caret at 0
        // keeps the current state. For a different box it always resets.
        if (lastDocxEdittext.equals(docxEditText)) {//如果是同一个，直接判断是否有一个选中的点
            int selectionStart = docxEditText.getSelectionStart();
            int selectionEnd = docxEditText.getSelectionEnd();
            if (selectionStart != 0) {
                if (selectionEnd != 0) {
                    resetStatus(docxEditText);
                }
            }
        } else {
            resetStatus(docxEditText);
        }
    }
}
