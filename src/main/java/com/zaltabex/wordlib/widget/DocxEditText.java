/*
 * Keeps a per-character formatting model beside the text of an EditText and exports that model to
 * Apache POI or turns it back into spans. docxCharElementMap maps each character index to a
 * DocxCharElement that holds the character and its formatting flags. The TextWatcher installed by
 * setonTextListener rebuilds that map after each insert, delete or replace. It compares the text
 * with beforeChangeText to tell a content edit from a change that only touched spans. Range
 * setters such as handlerBold change flags for index ranges and then re-select the range.
 * getXWPFParagraph groups neighbouring equal elements into XWPFRuns, and resetText turns the same
 * groups into spans. Enter and backspace go to an OnInputEnterListener, while focus and selection
 * are reported through static fields of FocusUtils.
 */
package com.zaltabex.wordlib.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.blankj.utilcode.util.LogUtils;
import com.zaltabex.wordlib.FontConstant;
import com.zaltabex.wordlib.entity.DocxCharElement;
import com.zaltabex.wordlib.entity.DocxItemEntity;
import com.zaltabex.wordlib.interfaces.OnAfterTextChangListener;
import com.zaltabex.wordlib.interfaces.OnInputEnterListener;
import com.zaltabex.wordlib.utils.EmojiFilter;
import com.zaltabex.wordlib.utils.FocusUtils;
import com.zaltabex.wordlib.utils.TypefaceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.UnderlinePatterns;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;

/**
 * The view is its own editor-action listener; the constructor registers it, so Enter key events
 * reach onEditorAction below.
 */
public class DocxEditText extends AppCompatEditText implements TextView.OnEditorActionListener {

    /**
     * Notified with the whole current text after every change; may stay null, in which case
     * afterTextChanged does nothing.
     */
    private OnAfterTextChangListener onAfterTextChangListener;
    /**
     * Receives backspace and Enter events; when null, both paths only log an error.
     */
    private OnInputEnterListener onInputEnterListener;

    /**
     * inputStartPosition, replaceLength and changeLength copy onTextChanged's start, before and
     * count, and are overwritten on every change.
     */
    private int downX, downY, inputStartPosition, replaceLength, changeLength;

    /**
     * Key is the character index in the current text and value is that character's formatting;
     * every range method bounds its end index by this map's size().
     */
    private Map<Integer, DocxCharElement> docxCharElementMap = new HashMap<>();

    /**
     * Snapshot of the whole text taken in beforeTextChanged, because onTextChanged only sees the
     * new text; starts as "" so the first insertion is treated as an insertion into empty text.
     */
    private String beforeChangeText = "";

    private LinkedList<DocxCharElement> linkedList = new LinkedList<>();

    /**
     * Defaults to LEFT; within this class it is read only by getXWPFParagraph when building the
     * paragraph.
     */
    private FontConstant.Alignment alignment = FontConstant.Alignment.LEFT;

    public FontConstant.Alignment getAlignment() {
        return alignment;
    }

    /**
     * Only stores the value; nothing here changes the view's own gravity.
     */
    public void setAlignment(FontConstant.Alignment alignment) {
        this.alignment = alignment;
    }

    /**
     * Set true when a delete or replace callback leaves the string equal to beforeChangeText,
     * meaning only spans changed; set false for real content edits.
     */
    private Boolean isSpanChange = false;

    /**
     * Setup order: typeface, no background and no font padding first, then the text watcher, the
     * editor-action listener, the input filters and the key listener.
     */
    public DocxEditText(Context context) {
        super(context);
        setTypeface(TypefaceUtils.getSongTiTypeface(context));
        setBackground(null);
        setIncludeFontPadding(false);
        setonTextListener();
        setOnEditorActionListener(this);
        // EmojiFilter runs first, then the second filter drops a source that is exactly "\n" by
        // returning "", so a typed newline never becomes text; returning null keeps other input
        // unchanged.
        this.setFilters(new InputFilter[]{
                new EmojiFilter(),
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        if (TextUtils.equals(source, "\n")) {//回车表情判断
                            return "";
                        }
                        return null;
                    }
                }
        });
        // Listens for key-down of DEL on this view; returning false lets the normal deletion
        // happen as well, so the TextWatcher still sees the removal.
        this.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (v instanceof DocxEditText && event != null) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // When the field is already empty, stale entries are cleared so later
                        // insertions start from an empty map; onDelete is still called on every
                        // DEL press, empty or not.
                        if(TextUtils.isEmpty(getText().toString())){
                            docxCharElementMap.clear();
                        }
                        if (onInputEnterListener != null) {
                            onInputEnterListener.onDelete(DocxEditText.this);
                        } else {
                            LogUtils.e("-------------------退格键监听回调未设置");
                        }
                    }
                }
                return false;
            }
        });
    }

    //设置回车监听回调
    public void setOnInputEnterListener(OnInputEnterListener onInputEnterListener) {
        // Used both for Enter (onInsertEnter) and backspace (onDelete) callbacks.
        this.onInputEnterListener = onInputEnterListener;
    }

    //文字改变后回调
    public void setOnAfterTextChangListener(OnAfterTextChangListener onAfterTextChangListener) {
        // Called from afterTextChanged, after the map has been rebuilt for that change.
        this.onAfterTextChangListener = onAfterTextChangListener;
    }

    //监听文字改变并设置字的特殊属性
    public void setonTextListener() {
        // Each call adds another watcher, so calling this again besides the constructor would
        // apply every index shift twice to the same map.
        this.addTextChangedListener(new TextWatcher() {

            // Must capture the text before the edit, because all the branches in onTextChanged
            // compare against or slice this snapshot.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeChangeText = getText().toString();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The three branches below are chosen by these values: before 0 with count above 0
                // is an insertion, count 0 with before above 0 is a deletion, and both above 0 is
                // a replacement of a selection.
                inputStartPosition = start;
                replaceLength = before;
                changeLength = count;

                //情况一:不选中光标情况下输入
                if (inputStartPosition >= 0 && replaceLength == 0 && changeLength > 0) {
                    String newText = getText().toString();
                    char[] newTextChars = newText.toCharArray();

                    //情况1.1输入在最后
                    if (inputStartPosition == beforeChangeText.length() && beforeChangeText.length() > 0) {
                        // Runs for an append when the old text is not empty, that is when start
                        // equals the old length. Example: "ab" with "c" typed gives start 2, and a
                        // fresh element for 'c' is put at key 2. Inserting into empty text is left
                        // to the head branch instead.
                        LogUtils.d("目前是在末尾新增的---------------------------------位置-" + inputStartPosition + "---" + (inputStartPosition + changeLength));
                        for (int i = inputStartPosition; i < newText.length(); i++) {
                            DocxCharElement docxCharElement = new DocxCharElement();

                            char newTextChar = newTextChars[i];

                            docxCharElement.setText(String.valueOf(newTextChar));
                            docxCharElementMap.put(i, docxCharElement);
                        }
                    }
                    //情况1.3输入在开头
                    if (inputStartPosition == 0) {
                        // Head insertion. With an empty map, fresh elements go to keys 0..count-1.
                        // Otherwise a new map gets the fresh elements first and then every old
                        // entry i moved to i+count. Example: {0:a,1:b} with "x" typed at 0 becomes
                        // {0:x,1:a,2:b}.
                        LogUtils.d("目前是在头部新增的----------------------------------位置-" + inputStartPosition + "--" + (inputStartPosition + changeLength));

                        if (docxCharElementMap.size() == 0) {
                            for (int i = inputStartPosition; i < inputStartPosition + count; i++) {
                                DocxCharElement docxCharElement = new DocxCharElement();
                                char newTextChar = newTextChars[i];

                                docxCharElement.setText(String.valueOf(newTextChar));
                                docxCharElementMap.put(i, docxCharElement);
                                linkedList.add(i, docxCharElement);
                            }
                        } else {
                            HashMap<Integer, DocxCharElement> shiftedMap = new HashMap<>();
                            for (int m = inputStartPosition; m < inputStartPosition + count; m++) {
                                DocxCharElement docxCharElement = new DocxCharElement();
                                char newTextChar = newTextChars[m];
                                docxCharElement.setText(String.valueOf(newTextChar));
                                shiftedMap.put(m, docxCharElement);
                            }
                            for (int i = 0; i < docxCharElementMap.size(); i++) {
                                DocxCharElement docxCharElement = docxCharElementMap.get(i);
                                shiftedMap.put(i + count, docxCharElement);
                            }
                            docxCharElementMap = shiftedMap;
                        }
                    }
                    //情况1.2输入在中间
                    if (inputStartPosition > 0 && (inputStartPosition + changeLength < getText().toString().length())) {
                        // Middle insertion, where text follows the inserted part. The first two
                        // loops fill keys up to start. The third loop then overwrites keys from
                        // start: new elements for the inserted characters, and the old element
                        // i-count moved to i with its text reset to the character now there.
                        // Example: "abc" with "x" typed at 1 gives {0:a,1:x,2:b,3:c}.
                        LogUtils.d("目前是在中间部分新增的--------------------------------位置--" + inputStartPosition + "--" + (inputStartPosition + changeLength));

                        HashMap<Integer, DocxCharElement> map = new HashMap<>();
                        int restStart = inputStartPosition + replaceLength;
                        for (int i = 0; i <= inputStartPosition; i++) {
                            map.put(i, docxCharElementMap.get(i));
                        }

                        String inTheMiddle = newText.substring(inputStartPosition + 1, inputStartPosition + changeLength);
                        char[] inTheMiddleChars = inTheMiddle.toCharArray();
                        for (int i = 0; i < inTheMiddleChars.length; i++) {
                            DocxCharElement docxCharElement = new DocxCharElement();
                            docxCharElement.setText(String.valueOf(inTheMiddleChars[i]));
                            map.put(map.size() + i - 1, docxCharElement);
                        }

                        if (restStart < newText.length()) {
                            String notTheLast = getText().toString();
                            char[] notTheLastChars = notTheLast.toCharArray();

                            for (int i = restStart; i < notTheLast.length(); i++) {
                                DocxCharElement docxCharElement = i < inputStartPosition + changeLength ? new DocxCharElement() : docxCharElementMap.get(i - changeLength);
                                docxCharElement.setText(String.valueOf(notTheLastChars[i]));
                                map.put(i, docxCharElement);
                            }
                        }
                        docxCharElementMap = map;
                    }
                }

                //情况二:目前是键盘光标删除
                if (inputStartPosition >= 0 && changeLength == 0 && replaceLength > 0) {
                    // When the text equals the snapshot, only spans changed and the map is left as
                    // it is; the sub-branches below are independent ifs, so more than one can run
                    // for the same change.
                    String newText = getText().toString();

                    if (beforeChangeText.equals(getText().toString())) {
                        LogUtils.d("目前是富文本参数引起的变化----------------------------------不做任何处理");
                        isSpanChange = true;
                    } else {
                        isSpanChange = false;
                        //情况2.1删除在最后

                        if (inputStartPosition == beforeChangeText.length() - 1 && beforeChangeText.length() > 0) {
                            // Fires when the deletion starts at the last old index. Example: "abc"
                            // to "ab" gives start 2, and key 2 is removed without shifting
                            // anything.
                            LogUtils.d("目前是在末尾删除---------------------------------", inputStartPosition, replaceLength, count);
                            docxCharElementMap.remove(inputStartPosition);
                        }
                        //情况2.2删除中部
                        if (inputStartPosition > 0 && inputStartPosition < beforeChangeText.length() - 1) {
                            // Middle deletion: keys before start are copied, then old entries from
                            // start+before onward move down by before. Example: "abcd" with 'b'
                            // deleted (start 1, before 1) gives {0:a,1:c,2:d}.
                            LogUtils.d("目前是在中部删除---------------------------------", inputStartPosition, replaceLength, count);
                            HashMap<Integer, DocxCharElement> map = new HashMap<>();
                            for (int i = 0; i < inputStartPosition; i++) {
                                map.put(i, docxCharElementMap.get(i));
                            }
                            if (replaceLength > 0 && count > 0) {
                                String replaceText = newText.substring(inputStartPosition, inputStartPosition + replaceLength);
                                if (!TextUtils.isEmpty(replaceText)) {
                                    char[] replaceChars = replaceText.toCharArray();

                                    int lengthBefore = map.size();

                                    for (int m = 0; m < replaceChars.length; m++) {
                                        map.put(lengthBefore + m, docxCharElementMap.get(inputStartPosition + replaceLength + m));
                                    }
                                }
                            }
                            String otherText = beforeChangeText.substring(inputStartPosition + replaceLength);
                            if (!TextUtils.isEmpty(otherText)) {
                                char[] otherTextChars = otherText.toCharArray();
                                int lengthBefore = map.size();
                                for (int n = 0; n < otherTextChars.length; n++) {
                                    map.put(lengthBefore + n, docxCharElementMap.get(inputStartPosition + replaceLength + n));
                                }
                            }
                            docxCharElementMap = map;

                        }
                        //情况2.3删除开头
                        if (inputStartPosition == 0) {
                            // Head deletion shifts every entry from before upward down by before.
                            // Example: "abc" with 'a' deleted gives {0:b,1:c}. For a one-character
                            // text, both this and the end-deletion branch run and the map ends
                            // empty.
                            LogUtils.d("目前是在头部第一个位置删除---------------------------------", inputStartPosition, replaceLength, count);
                            HashMap<Integer, DocxCharElement> map = new HashMap<>();
                            for (int m = inputStartPosition + replaceLength; m < docxCharElementMap.size(); m++) {
                                map.put(m - replaceLength, docxCharElementMap.get(m));
                            }
                            docxCharElementMap = map;
                        }
                    }
                }
                //情况三:选中文字之后进行输入---字符替换
                if (inputStartPosition >= 0 && changeLength > 0 && replaceLength > 0) {
                    // Replacing a selection. An unchanged string again counts as a span-only
                    // change; otherwise the sub-branches rebuild the map. Replaced characters
                    // always get fresh elements, so they lose the formatting of the text they
                    // replace.
                    String newText = getText().toString();

                    if (beforeChangeText.equals(getText().toString())) {
                        LogUtils.d("目前是富文本文字替换引起的变化----------------------------------需要更改位置上的字但保留属性");
                        isSpanChange = true;
                    } else {
                        isSpanChange = false;
                        //情况3.1替换在最后
                        if (inputStartPosition == beforeChangeText.length() - 1 && beforeChangeText.length() > 0) {
                            // Here start is the last old index, so the selection was exactly the
                            // last character. The prefix is kept and each character from start to
                            // the end of the new text gets a fresh element. Example: "abc" with
                            // 'c' replaced by "xy" gives {0:a,1:b,2:x,3:y}.
                            LogUtils.d("目前是在末尾替换---------------------------------", inputStartPosition, replaceLength, count);

                            HashMap<Integer, DocxCharElement> map = new HashMap<>();
                            for (int i = 0; i < inputStartPosition; i++) {
                                map.put(i, docxCharElementMap.get(i));
                            }

                            char[] lastReplaceChars = newText.substring(inputStartPosition).toCharArray();
                            int lengthBefore = map.size();
                            for (int i = 0; i < lastReplaceChars.length; i++) {
                                DocxCharElement docxCharElement = new DocxCharElement();
                                docxCharElement.setText(String.valueOf(lastReplaceChars[i]));
                                map.put(lengthBefore + i, docxCharElement);
                            }
                            docxCharElementMap = map;
                        }
                        //情况3.2替换在中部
                        if (inputStartPosition > 0 && (inputStartPosition + replaceLength < beforeChangeText.length())) {
                            // Selection strictly inside the text. The prefix is kept, the count
                            // new characters get fresh elements, and old entries from start+before
                            // onward follow them. Example: "abcde" with "bc" replaced by "x" gives
                            // {0:a,1:x,2:d,3:e}.
                            LogUtils.d("目前是在中部替换---------------------------------", inputStartPosition, replaceLength, count);
                            HashMap<Integer, DocxCharElement> map = new HashMap<>();
                            for (int i = 0; i < inputStartPosition; i++) {
                                map.put(i, docxCharElementMap.get(i));
                            }
                            String inTheMiddle = newText.substring(inputStartPosition, inputStartPosition + changeLength);
                            char[] inTheMiddleChars = inTheMiddle.toCharArray();
                            int replaceLengthBefore = map.size();
                            for (int i = 0; i < inTheMiddleChars.length; i++) {
                                DocxCharElement docxCharElement = new DocxCharElement();
                                docxCharElement.setText(String.valueOf(inTheMiddleChars[i]));
                                map.put(replaceLengthBefore + i, docxCharElement);
                            }

                            int mapLengthBefore = map.size();
                            for (int m = inputStartPosition + replaceLength; m < docxCharElementMap.size(); m++) {
                                map.put(mapLengthBefore + m - (inputStartPosition + replaceLength), docxCharElementMap.get(m));
                            }
                            docxCharElementMap = map;
                        }
                        //情况3.3直到最后一个字的所有字替换掉
                        if (inputStartPosition > 0 && inputStartPosition < beforeChangeText.length() - 1) {
                            // Selection runs from a middle index to the old end, so nothing
                            // follows the new characters. Example: "abcd" with "cd" replaced by
                            // "x" gives {0:a,1:b,2:x}. The start+before test keeps this branch
                            // apart from the middle-replace one.
                            if (inputStartPosition + replaceLength == beforeChangeText.length()) {
                                LogUtils.d("目前是在中部开始一直到最后一个字替换---------------------------------", inputStartPosition, replaceLength, count);
                                HashMap<Integer, DocxCharElement> map = new HashMap<>();
                                for (int i = 0; i < inputStartPosition; i++) {
                                    map.put(i, docxCharElementMap.get(i));
                                }

                                String inTheMiddle = newText.substring(inputStartPosition, inputStartPosition + changeLength);
                                char[] inTheMiddleChars = inTheMiddle.toCharArray();
                                int replaceLengthBefore = map.size();
                                for (int i = 0; i < inTheMiddleChars.length; i++) {
                                    DocxCharElement docxCharElement = new DocxCharElement();
                                    docxCharElement.setText(String.valueOf(inTheMiddleChars[i]));
                                    map.put(replaceLengthBefore + i, docxCharElement);
                                }
                                docxCharElementMap = map;
                            }
                        }
                        //情况3.4替换在头部
                        if (inputStartPosition == 0 && replaceLength > 1 && inputStartPosition + replaceLength < beforeChangeText.length()) {
                            // Selection of at least two characters starting at 0 but not reaching
                            // the end. Because start is 0, substring(0, count) is exactly the
                            // inserted text. Example: "abcd" with "ab" replaced by "x" gives
                            // {0:x,1:c,2:d}.
                            LogUtils.d("目前是在头部到中部替换---------------------------------", inputStartPosition, replaceLength, count);
                            HashMap<Integer, DocxCharElement> map = new HashMap<>();
                            char[] replaceChars = newText.substring(inputStartPosition, changeLength).toCharArray();

                            int lengthBefore = map.size();
                            for (int i = 0; i < replaceChars.length; i++) {
                                DocxCharElement docxCharElement = new DocxCharElement();
                                docxCharElement.setText(String.valueOf(replaceChars[i]));
                                map.put(lengthBefore + i, docxCharElement);
                            }

                            int replaceLengthBefore = map.size();
                            for (int m = replaceLength; m < docxCharElementMap.size(); m++) {
                                map.put(replaceLengthBefore + m - replaceLength, docxCharElementMap.get(m));
                            }
                            docxCharElementMap = map;
                        }
                        //情况3.5替换在单个字
                        if (inputStartPosition == 0 && beforeChangeText.length() > 0 && replaceLength == 1) {
                            // Only the first character was selected. The new characters come
                            // first, then old entries from 1 onward. Example: "abc" with 'a'
                            // replaced by "xy" gives {0:x,1:y,2:b,3:c}.
                            LogUtils.d("目前是在头部替换---------------------------------", inputStartPosition, replaceLength, count);

                            String newStr = newText.substring(0, changeLength);
                            HashMap<Integer, DocxCharElement> map = new HashMap<>();
                            char[] replaceChars = newStr.toCharArray();

                            int lengthBefore = map.size();
                            for (int i = 0; i < replaceChars.length; i++) {
                                DocxCharElement docxCharElement = new DocxCharElement();
                                docxCharElement.setText(String.valueOf(replaceChars[i]));
                                map.put(lengthBefore + i, docxCharElement);
                            }
                            int replaceLengthBefore = map.size();
                            for (int m = 1; m < docxCharElementMap.size(); m++) {
                                map.put(replaceLengthBefore + m - 1, docxCharElementMap.get(m));
                            }
                            docxCharElementMap = map;
                        }
                        //情况3.6替换全部
                        if (inputStartPosition == 0 && inputStartPosition + replaceLength == beforeChangeText.length()) {
                            // Whole text replaced: the map is cleared and rebuilt from the new
                            // string. It comes after the single-character branch, so for a
                            // one-character old text this rebuild is the result that stays.
                            LogUtils.d("目前是替换全部文字---------------------------------", inputStartPosition, replaceLength, count);
                            docxCharElementMap.clear();
                            char[] newTextChars = newText.toCharArray();
                            for (int i = 0; i < newTextChars.length; i++) {
                                DocxCharElement docxCharElement = new DocxCharElement();
                                docxCharElement.setText(String.valueOf(newTextChars[i]));
                                docxCharElementMap.put(i, docxCharElement);
                            }
                        }
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged has updated the map, so the listener sees the model
                // already matching the text it is given.
                if (onAfterTextChangListener != null) {
                    onAfterTextChangListener.onAfterTextChanged(DocxEditText.this, getText().toString());
                }
            }
        });
    }

    /**
     * Only a non-null event with KEYCODE_ENTER triggers onInsertEnter; an editor action delivered
     * without a KeyEvent does nothing here. Returning false leaves default handling in place. The
     * newline filter means Enter never adds a character.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        LogUtils.d("actionId:" + actionId, KeyEvent.KEYCODE_ENTER);
        if (event != null) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                LogUtils.d("插入了换行符----------------------------");
                if (onInputEnterListener != null) {
                    onInputEnterListener.onInsertEnter(DocxEditText.this);
                } else {
                    LogUtils.e("-------------------换行符监听回调未设置");
                }
            }
        }
        return false;
    }

    // 加粗
    public void handlerBold(int selectStartPosition, int selectEndPosition) {
        // The range is half-open [start, end) and must satisfy start >= 0 and end <= map size, or
        // no flag changes. Missing keys are skipped. Only the model changes here; no span is added
        // to the view's text. The re-selection is still posted either way.
        if (selectStartPosition >= 0 && selectEndPosition <= docxCharElementMap.size()) {
            for (int i = selectStartPosition; i < selectEndPosition; i++) {
                DocxCharElement docxCharElement = docxCharElementMap.get(i);
                if (docxCharElement != null) {
                    docxCharElement.setBold(true);
                }
            }
        }
        // After 50 ms the same range is selected again and the context menu is shown, using the
        // positions passed to this call.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelection(selectStartPosition, selectEndPosition);
                showContextMenu();
            }
        }, 50);
    }

    // 斜体
    public void handlerItalics(int selectStartPosition, int selectEndPosition) {
        // Same range rules and delayed re-selection as handlerBold, setting the italics flag
        // instead.
        if (selectStartPosition >= 0 && selectEndPosition <= docxCharElementMap.size()) {
            for (int i = selectStartPosition; i < selectEndPosition; i++) {
                DocxCharElement docxCharElement = docxCharElementMap.get(i);
                if (docxCharElement != null) {
                    docxCharElement.setItalics(true);
                }
            }
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelection(selectStartPosition, selectEndPosition);
                showContextMenu();
            }
        }, 50);
    }

    // 正常
    public void handlerNormal(int selectStartPosition, int selectEndPosition) {
        // Clears only bold and italics; underline, strikethrough, colour, size and highlight flags
        // stay as they were.
        if (selectStartPosition >= 0 && selectEndPosition <= docxCharElementMap.size()) {
            for (int i = selectStartPosition; i < selectEndPosition; i++) {
                DocxCharElement docxCharElement = docxCharElementMap.get(i);
                if (docxCharElement != null) {
                    docxCharElement.setItalics(false);
                    docxCharElement.setBold(false);
                }
            }
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelection(selectStartPosition, selectEndPosition);
                showContextMenu();
            }
        }, 50);

    }

    //设置高亮
    public void setHighLight(int selectStartPosition, int selectEndPosition) {
        // Marks the range as highlighted in the model under the same range guard as the other
        // setters.
        if (selectStartPosition >= 0 && selectEndPosition <= docxCharElementMap.size()) {
            for (int i = selectStartPosition; i < selectEndPosition; i++) {
                DocxCharElement docxCharElement = docxCharElementMap.get(i);
                if (docxCharElement != null) {
                    docxCharElement.setHighLight(true);
                }
            }
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelection(selectStartPosition, selectEndPosition);
                showContextMenu();
            }
        }, 50);
    }

    //设置下划线
    public void setUnderLine(int selectStartPosition, int selectEndPosition) {
        // Stores UnderlinePatterns.SINGLE; removeStyle resets it to NONE, and resetText adds an
        // UnderlineSpan for any value other than NONE.
        if (selectStartPosition >= 0 && selectEndPosition <= docxCharElementMap.size()) {
            for (int i = selectStartPosition; i < selectEndPosition; i++) {
                DocxCharElement docxCharElement = docxCharElementMap.get(i);
                if (docxCharElement != null) {
                    docxCharElement.setUnderLineType(UnderlinePatterns.SINGLE);
                }
            }
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelection(selectStartPosition, selectEndPosition);
                showContextMenu();
            }
        }, 50);
    }

    //设置删除线
    public void setStrikeThrough(int selectStartPosition, int selectEndPosition) {
        // Sets the strikethrough flag used by both export and resetText.
        if (selectStartPosition >= 0 && selectEndPosition <= docxCharElementMap.size()) {
            for (int i = selectStartPosition; i < selectEndPosition; i++) {
                DocxCharElement docxCharElement = docxCharElementMap.get(i);
                if (docxCharElement != null) {
                    docxCharElement.setStrikeThrough(true);
                }
            }
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelection(selectStartPosition, selectEndPosition);
                showContextMenu();
            }
        }, 50);
    }

    //设置字体颜色
    public void setTextColor(int selectStartPosition, int selectEndPosition, String color) {
        // Overloads TextView.setTextColor by adding range parameters and a colour string. Export
        // removes every "#" from the string, so "#FF0000" is written as "FF0000".
        if (selectStartPosition >= 0 && selectEndPosition <= docxCharElementMap.size()) {
            for (int i = selectStartPosition; i < selectEndPosition; i++) {
                DocxCharElement docxCharElement = docxCharElementMap.get(i);
                if (docxCharElement != null) {
                    docxCharElement.setColor(color);
                }
            }
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelection(selectStartPosition, selectEndPosition);
                showContextMenu();
            }
        }, 50);
    }

    //设置字体大小
    public void setFontSize(int selectStartPosition, int selectEndPosition, int size) {
        // The size is passed unchanged to XWPFRun.setFontSize on export, which POI treats as
        // points.
        if (selectStartPosition >= 0 && selectEndPosition <= docxCharElementMap.size()) {
            for (int i = selectStartPosition; i < selectEndPosition; i++) {
                DocxCharElement docxCharElement = docxCharElementMap.get(i);
                if (docxCharElement != null) {
                    docxCharElement.setFontSize(size);
                }
            }
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelection(selectStartPosition, selectEndPosition);
                showContextMenu();
            }
        }, 50);
    }

    //保存内容到docx中
    public XWPFParagraph getXWPFParagraph(XWPFDocument xwpfDocument) {

        // createParagraph appends a new paragraph to the document. Alignments other than LEFT,
        // RIGHT and CENTER leave POI's default untouched.
        XWPFParagraph textParagraph = xwpfDocument.createParagraph();

        switch (alignment) {
            case LEFT:
                textParagraph.setAlignment(ParagraphAlignment.LEFT);
                break;
            case RIGHT:
                textParagraph.setAlignment(ParagraphAlignment.RIGHT);
                break;
            case CENTER:
                textParagraph.setAlignment(ParagraphAlignment.CENTER);
                break;
            default:
                break;
        }

        // Entries are walked in the map's iteration order. Each element joins the current group
        // when equals reports it matches the previous element; otherwise a new group starts.
        // Example: a(bold), b(bold), c(plain) gives the groups "ab" and "c".
        Iterator<Map.Entry<Integer, DocxCharElement>> iterator = docxCharElementMap.entrySet().iterator();

        DocxCharElement docxCharElementBefore = null;
        List<List<DocxCharElement>> docxCharElementList = new ArrayList<List<DocxCharElement>>();
        List<DocxCharElement> docxCharEleList = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<Integer, DocxCharElement> next = iterator.next();
            DocxCharElement docxCharElement = next.getValue();

            if (docxCharElementBefore == null) {
                docxCharEleList.add(docxCharElement);
                if (!docxCharElementList.contains(docxCharEleList)) {
                    docxCharElementList.add(docxCharEleList);
                }
            } else {
                if (docxCharElement.equals(docxCharElementBefore)) {
                    LogUtils.d("当前两个字的属性相同-----");
                    docxCharEleList.add(docxCharElement);
                } else {
                    docxCharEleList = new ArrayList<>();
                    docxCharEleList.add(docxCharElement);
                    docxCharElementList.add(docxCharEleList);
                }
            }
            docxCharElementBefore = docxCharElement;
        }
        // One run per group, using the first element's formatting for the whole run. An empty map
        // gives an empty paragraph, and getColor must return non-null here because replace is
        // called on it.
        for (List<DocxCharElement> cells : docxCharElementList) {
            StringBuilder stringBuilder = new StringBuilder();
            DocxCharElement docxCharElementTemp = cells.get(0);
            for (DocxCharElement docxChar : cells) {
                stringBuilder.append(docxChar.getText());
            }

            XWPFRun docxXwpfRun = textParagraph.createRun();
            docxXwpfRun.setText(stringBuilder.toString());
            docxXwpfRun.setBold(docxCharElementTemp.isBold());
            docxXwpfRun.setItalic(docxCharElementTemp.isItalics());
            docxXwpfRun.setFontSize(docxCharElementTemp.getFontSize());
            docxXwpfRun.setUnderline(docxCharElementTemp.getUnderLineType());
            docxXwpfRun.setStrikeThrough(docxCharElementTemp.isStrikeThrough());
            docxXwpfRun.setColor(docxCharElementTemp.getColor().replace("#",""));
        }
        return textParagraph;
    }

    /**
     * The span's type selects which flag is cleared over the half-open range: a bold or italic
     * StyleSpan, a StrikethroughSpan or an UnderlineSpan. A StyleSpan with a combined bold-italic
     * style matches neither style test. Only the model changes; the span itself is not removed
     * from the text here.
     */
    public void removeStyle(int selectionStart, int selectionEnd, Object span) {
        if (span instanceof StyleSpan) {
            StyleSpan styleSpan = (StyleSpan) span;
            if (styleSpan.getStyle() == Typeface.BOLD) {
                //移除加粗
                if (selectionStart >= 0 && selectionEnd <= docxCharElementMap.size()) {
                    for (int i = selectionStart; i < selectionEnd; i++) {
                        DocxCharElement docxCharElement = docxCharElementMap.get(i);
                        if (docxCharElement != null) {
                            docxCharElement.setBold(false);
                        }
                    }
                }
            }
            if (styleSpan.getStyle() == Typeface.ITALIC) {
                //移除斜体
                if (selectionStart >= 0 && selectionEnd <= docxCharElementMap.size()) {
                    for (int i = selectionStart; i < selectionEnd; i++) {
                        DocxCharElement docxCharElement = docxCharElementMap.get(i);
                        if (docxCharElement != null) {
                            docxCharElement.setItalics(false);
                        }
                    }
                }
            }
        }
        if (span instanceof StrikethroughSpan) {
            //移除删除线
            if (selectionStart >= 0 && selectionEnd <= docxCharElementMap.size()) {
                for (int i = selectionStart; i < selectionEnd; i++) {
                    DocxCharElement docxCharElement = docxCharElementMap.get(i);
                    if (docxCharElement != null) {
                        docxCharElement.setStrikeThrough(false);
                    }
                }
            }
        }
        if (span instanceof UnderlineSpan) {
            //移除下划线
            if (selectionStart >= 0 && selectionEnd <= docxCharElementMap.size()) {
                for (int i = selectionStart; i < selectionEnd; i++) {
                    DocxCharElement docxCharElement = docxCharElementMap.get(i);
                    if (docxCharElement != null) {
                        docxCharElement.setUnderLineType(UnderlinePatterns.NONE);
                    }
                }
            }
        }
    }

    /**
     * On gaining focus, this view is stored in the static FocusUtils.docxEditText and the focus
     * listener is told. Losing focus clears neither, so the field keeps pointing at the last
     * focused view.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        LogUtils.d("当前获取焦点的edittext：" + hashCode(), focused);
        if (focused) {
            FocusUtils.docxEditText = this;
            if (FocusUtils.onFocusChangListener != null) {
                FocusUtils.onFocusChangListener.focusChangEditText(this);
            }
        }
    }

    /**
     * Remembers that a selection was reported, so unSelectionText fires once when the selection
     * collapses rather than on every cursor move.
     */
    private Boolean isSelect = false;

    /**
     * hasSelectionText is called on each selection change while text is selected.
     * FocusUtils.onSelectionTextListener is dereferenced without a check, so it must be set before
     * any selection appears or collapses in non-empty text.
     */
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (hasSelection()) {
            isSelect = true;
            FocusUtils.onSelectionTextListener.hasSelectionText(this);
        } else {
            if (!TextUtils.isEmpty(getText().toString()) && isSelect) {
                isSelect = false;
                FocusUtils.onSelectionTextListener.unSelectionText(this);
            }
        }
    }

    /**
     * Returns null both for an index outside [0, size) and for an index with no entry.
     */
    public DocxCharElement getDocxCharElement(int index) {
        if (index >= 0 && index < docxCharElementMap.size()) {
            return docxCharElementMap.get(index);
        }
        return null;
    }

    /**
     * Groups elements exactly as getXWPFParagraph does, then rebuilds styled text. With a null
     * item it returns before changing anything, after the grouping work.
     */
    public void resetText(DocxItemEntity item) {

        Iterator<Map.Entry<Integer, DocxCharElement>> iterator = docxCharElementMap.entrySet().iterator();

        DocxCharElement docxCharElementBefore = null;
        List<List<DocxCharElement>> docxCharElementList = new ArrayList<List<DocxCharElement>>();
        List<DocxCharElement> docxCharEleList = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<Integer, DocxCharElement> next = iterator.next();
            DocxCharElement docxCharElement = next.getValue();

            if (docxCharElementBefore == null) {
                docxCharEleList.add(docxCharElement);
                if (!docxCharElementList.contains(docxCharEleList)) {
                    docxCharElementList.add(docxCharEleList);
                }
            } else {
                if (docxCharElement.equals(docxCharElementBefore)) {
                    docxCharEleList.add(docxCharElement);
                } else {
                    docxCharEleList = new ArrayList<>();
                    docxCharEleList.add(docxCharElement);
                    docxCharElementList.add(docxCharEleList);
                }
            }
            docxCharElementBefore = docxCharElement;
        }
        String allString = "";
        if (item != null) {
            // The current Editable, including any spans it already carries, is appended to the
            // item's builder. The offsets below count from index 0 of the builder, so they line up
            // with this text only when the builder was empty beforehand.
            item.getSpannableStringBuilder().append(getText());
        } else {
            return;
        }
        for (List<DocxCharElement> cells : docxCharElementList) {
            StringBuilder stringBuilder = new StringBuilder();
            DocxCharElement docxCharElementTemp = cells.get(0);
            for (DocxCharElement docxChar : cells) {
                stringBuilder.append(docxChar.getText());
            }

            // Offsets come from the running length. Example: groups "ab" (bold) and "c"
            // (underlined) give a bold span over 0..2 and an underline over 2..3, each with
            // SPAN_EXCLUSIVE_EXCLUSIVE so typing at an edge does not extend it.
            allString += stringBuilder.toString();

            int start, end;
            start = allString.length() - stringBuilder.length();

            end = allString.length();

            if (docxCharElementTemp.isStrikeThrough()) {
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                item.getSpannableStringBuilder().setSpan(strikethroughSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (docxCharElementTemp.isBold()) {
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                item.getSpannableStringBuilder().setSpan(boldSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (docxCharElementTemp.isItalics()) {
                StyleSpan italicSpan = new StyleSpan(Typeface.ITALIC);
                item.getSpannableStringBuilder().setSpan(italicSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (docxCharElementTemp.getUnderLineType() != UnderlinePatterns.NONE) {
                UnderlineSpan underlineSpan = new UnderlineSpan();
                item.getSpannableStringBuilder().setSpan(underlineSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        // setText sends the TextWatcher a change with start 0 that covers the old and new lengths.
        // If both are non-empty and the string is unchanged, the replace branch treats it as a
        // span-only change and keeps the map.
        setText(item.getSpannableStringBuilder());
    }
}
