/*
 * Robolectric tests of the docx editor library. Documents are created or opened through DocxUtils
 * from MainActivity and edited through DocxEditText lines inside the wordEditor view. They are
 * saved with toolbar clicks and dialogs, then read back with Apache POI to check paragraphs, runs,
 * bold, font size, alignment and pictures. docx() and runs() share one notation, with runs split
 * by "|" and bold runs wrapped in "*", so a test writes a file and checks the saved result each in
 * a single string. Dialog buttons, popup windows and toasts are reached through Robolectric
 * shadows, and outgoing intents through phone.outside.
 */
package com.zaltabex.wordlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.Utils;
import com.gartadex.stub.Phone;
import com.gartadex.word.MainActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.zaltabex.wordlib.commui.DocxEditorActivity;
import com.zaltabex.wordlib.utils.DocxUtils;
import com.zaltabex.wordlib.widget.DocxEditText;
import com.zaltabex.wordlib.widget.WordEditor;

import org.apache.poi.xwpf.usermodel.ParagraphAlignment;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Collections;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class DocxTest {

    /**
     * A depth-first search that returns the view itself or its first DocxEditText descendant in
     * child order, or null if there is none. The instanceof check in the loop condition stops the
     * search at views that are not groups.
     */
    private static DocxEditText firstText(View view) {
        if (view instanceof DocxEditText) {
            return (DocxEditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DocxEditText found = firstText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void tapDialogButton(Phone phone, int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        phone.settle();
    }

    /**
     * Sharing takes two steps: the share icon opens a popup window, and tvShare inside that
     * popup's content sends the document.
     */
    private static void share(Phone phone) {
        phone.click("ivShare");
        shadowOf(Phone.app()).getLatestPopupWindow().getContentView().findViewById(R.id.tvShare).performClick();
        phone.settle();
    }

    /** The library's toasts (utilcode ToastUtils) put their text in a view of their own. */
    private static String toast() {
        // Throws if no toast has been shown yet or if its view has no android.R.id.message child.
        View view = ShadowToast.getLatestToast().getView();
        return ((TextView) view.findViewById(android.R.id.message)).getText().toString();
    }

    private static XWPFDocument read(File file) throws Exception {
        // The stream is closed once the constructor has read the package; the caller closes the
        // returned document with try-with-resources.
        try (FileInputStream in = new FileInputStream(file)) {
            return new XWPFDocument(in);
        }
    }

    /** Runs as "text" or "*bold text*", joined by "|". */
    private static String runs(XWPFParagraph paragraph) {
        // A bold "Hello" followed by a plain " world" gives "*Hello*| world". The separator goes
        // only between runs, so a single run has none.
        StringBuilder out = new StringBuilder();
        for (XWPFRun run : paragraph.getRuns()) {
            out.append(out.length() > 0 ? "|" : "").append(run.isBold() ? "*" + run.text() + "*" : run.text());
        }
        return out.toString();
    }

    /** A document in the cache folder of these paragraphs, their runs written as runs() reads them. */
    private static File docx(String name, String... paragraphs) throws Exception {
        // Overwrites any file of the same name. The "|" is escaped because split takes a regular
        // expression. Bold is decided by a leading "*", and every "*" is then removed, so run
        // texts cannot contain an asterisk. For example, "*Hello*| world" becomes a bold "Hello"
        // and a plain " world".
        File file = new File(Phone.app().getExternalCacheDir(), name);
        try (XWPFDocument doc = new XWPFDocument(); FileOutputStream out = new FileOutputStream(file)) {
            for (String paragraph : paragraphs) {
                XWPFParagraph created = doc.createParagraph();
                for (String text : paragraph.split("\\|")) {
                    XWPFRun run = created.createRun();
                    run.setBold(text.startsWith("*"));
                    run.setText(text.replace("*", ""));
                }
            }
            doc.write(out);
        }
        return file;
    }

    private static void saveOver(Phone phone) {
        // This is used only on documents that already have a file, where saving offers overwrite
        // or save-as. The positive button overwrites.
        phone.click("ivSaveDoc");
        tapDialogButton(phone, DialogInterface.BUTTON_POSITIVE); // 覆盖保存
    }

    /** One press of a hardware key: its down and its up each go to the view that has the focus then. */
    private static void press(Phone phone, int keyCode) {
        // The down and up events are dispatched separately, so a focus change caused by the down
        // event sends the up event to the new view.
        phone.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        phone.activity().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        phone.settle(300);
    }

    @Test
    public void createFormatSaveShareThenReopenEditAndSave() throws Exception {
        Phone phone = new Phone().launch(MainActivity.class);
        // createNewDocx opens an empty document, and its first line gets the focus before text is
        // set.
        DocxUtils.getInstance().createNewDocx(phone.activity());
        DocxEditText text = firstText(phone.settle().view("wordEditor"));
        text.requestFocus();
        text.setText("Hello world");
        // Selects "Hello" (offsets 0 to 5). The selection is set again before the size change so
        // the size also applies to those five characters.
        text.setSelection(0, 5);
        phone.click("ivTextStyle").click("btnBold");
        text.setSelection(0, 5);
        phone.click("ivTextSize").click("tvFontSize#1"); // the size after 小四 (12): 五号, 11 pt
        phone.click("ivTextAlign").click("btnCenterAlign");

        File png = new File(Phone.app().getExternalCacheDir(), "picked.png");
        // A real 40 x 30 PNG is written so the picked media points to an existing file. The
        // picker's result is handed straight to its listener once the test has seen the picker
        // activity start.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        phone.view("ivImage").performClick();
        assertTrue(shadowOf(Phone.app()).getNextStartedActivity().getComponent().getClassName().contains("PictureSelector"));
        LocalMedia picked = new LocalMedia();
        picked.setAndroidQToPath(png.getPath());
        picked.setWidth(40);
        picked.setHeight(30);
        PictureSelectionConfig.listener.onResult(Collections.singletonList(picked));

        // The name "report" must become report.docx in the cache folder. The dialog that follows
        // shows that path and is closed with its positive button.
        phone.settle().click("ivSaveDoc").step("etInputName=report").click("tvConfirm");
        File file = new File(Phone.app().getExternalCacheDir(), "report.docx");
        assertTrue(phone.texts().contains("文件保存位置：" + file.getPath()));
        tapDialogButton(phone, DialogInterface.BUTTON_POSITIVE);
        try (XWPFDocument doc = read(file)) {
            XWPFParagraph paragraph = doc.getParagraphs().get(0);
            assertEquals("Hello world", paragraph.getText());
            assertEquals(ParagraphAlignment.CENTER, paragraph.getAlignment());
            // Only "Hello" was bold and resized to 11. The rest of the line, " world", stays at 12
            // in a second run, and the picture lands in its own second paragraph.
            XWPFRun hello = paragraph.getRuns().get(0);
            assertEquals("Hello", hello.text());
            assertTrue(hello.isBold());
            assertEquals(11, hello.getFontSize());
            assertEquals(12, paragraph.getRuns().get(1).getFontSize());
            assertEquals(1, doc.getParagraphs().get(1).getRuns().get(0).getEmbeddedPictures().size());
        }

        share(phone);
        // The share is the last intent sent out: an ACTION_SEND whose stream is the file's
        // FileProvider content URI.
        Intent share = phone.outside.get(phone.outside.size() - 1);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.gartadex.word.fileprovider/ext_cache/report.docx", uri.toString());

        // Reopening a saved local file shows it for viewing; tvEdit must then show the bottom
        // toolbar before typing.
        DocxUtils.getInstance().seeOrEditDocx(phone.activity(), FontConstant.PathForm.LOCAL, file.getPath());
        text = firstText(phone.settle().view("wordEditor"));
        assertEquals("Hello world", text.getText().toString());
        phone.click("tvEdit");
        assertEquals(View.VISIBLE, phone.view("bottomContainer").getVisibility());
        text.requestFocus();
        text.append("!");
        // After the "!" is appended and saved over, the first run must still be bold.
        saveOver(phone);
        try (XWPFDocument doc = read(file)) {
            assertEquals("Hello world!", doc.getParagraphs().get(0).getText());
            assertTrue(doc.getParagraphs().get(0).getRuns().get(0).isBold());
        }
    }

    @Test
    public void savingAsksForContentThenForAName_sharingWaitsForASave() {
        Phone phone = new Phone().launch(MainActivity.class);
        DocxUtils.getInstance().createNewDocx(phone.activity());
        // On an empty document, saving is refused with a toast. Sharing is refused before any
        // save, and no intent goes out.
        phone.settle().click("ivSaveDoc");
        assertEquals("请先输入内容", toast());
        share(phone);
        assertEquals("文件还未保存，请先保存后再分享！", toast());
        assertTrue(phone.outside.isEmpty());

        firstText(phone.view("wordEditor")).setText("x");
        // Once there is content, confirming the save with no name is refused.
        phone.click("ivSaveDoc").click("tvConfirm");
        assertEquals("请先输入文档名字", toast());
    }

    @Test
    public void saveAsWritesANewDocumentInTheCacheFolder() throws Exception {
        // The negative button of the save dialog chooses save-as. It asks for a new name and
        // writes copy.docx with the original's text, leaving the original's path alone.
        File original = docx("original.docx", "kept");
        Phone phone = new Phone().launch(MainActivity.class);
        DocxUtils.getInstance().seeOrEditDocx(phone.activity(), FontConstant.PathForm.LOCAL, original.getPath());
        phone.settle().click("ivSaveDoc");
        tapDialogButton(phone, DialogInterface.BUTTON_NEGATIVE); // 另存为
        phone.step("etInputName=copy").click("tvConfirm");
        File copy = new File(Phone.app().getExternalCacheDir(), "copy.docx");
        assertEquals("保存完成,路径为：" + copy.getPath(), toast());
        try (XWPFDocument doc = read(copy)) {
            assertEquals("kept", doc.getParagraphs().get(0).getText());
        }
    }

    @Test
    public void openedByAnotherAppFromAFileOrADocumentsAddress() throws Exception {
        File file = docx("sent.docx", "sent");
        // An ACTION_VIEW with a file URI opens the file directly, and overwriting saves back to
        // that same path.
        Phone phone = new Phone().launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file), Phone.app(), DocxEditorActivity.class));
        assertEquals("sent", firstText(phone.view("wordEditor")).getText().toString());
        saveOver(phone);
        assertEquals("保存完成,路径为：" + file.getPath(), toast());

        Uri document = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2Fsent.docx");
        // The resolver is given the file's bytes for this documents URI, so the editor can open a
        // content URI as well as a file path.
        shadowOf(Phone.app().getContentResolver()).registerInputStream(document, new FileInputStream(file)); // the provider's stream
        phone.launch(new Intent(Intent.ACTION_VIEW, document, Phone.app(), DocxEditorActivity.class));
        assertEquals("sent", firstText(phone.view("wordEditor")).getText().toString());
    }

    @Test
    public void openingKeepsTheStyleOfRepeatedRaisedAndAutoColouredRuns() throws Exception {
        // Four runs: a plain "ab", a bold "ab" with the same text, a "c" coloured "auto", and a
        // "d" raised by 6. After the save, "ab|*ab*|cd" is expected: the bold run stays separate
        // despite its equal text, while "c" and "d" join one plain run.
        File file = new File(Phone.app().getExternalCacheDir(), "runs.docx");
        try (XWPFDocument doc = new XWPFDocument(); FileOutputStream out = new FileOutputStream(file)) {
            XWPFParagraph paragraph = doc.createParagraph();
            paragraph.createRun().setText("ab");
            XWPFRun bold = paragraph.createRun();
            bold.setBold(true);
            bold.setText("ab");
            XWPFRun auto = paragraph.createRun();
            auto.setColor("auto");
            auto.setText("c");
            XWPFRun raised = paragraph.createRun();
            raised.setTextPosition(6);
            raised.setText("d");
            doc.write(out);
        }
        Phone phone = new Phone().launch(MainActivity.class);
        DocxUtils.getInstance().seeOrEditDocx(phone.activity(), FontConstant.PathForm.LOCAL, file.getPath());
        assertEquals("ababcd", firstText(phone.settle().view("wordEditor")).getText().toString());
        saveOver(phone);
        try (XWPFDocument doc = read(file)) {
            assertEquals("ab|*ab*|cd", runs(doc.getParagraphs().get(0)));
        }
    }

    @Test
    public void typingOrDeletingInFormattedTextKeepsTheOtherCharactersStyle() throws Exception {
        // Three paragraphs, each with a bold run and a plain run, are edited in three different
        // ways below.
        File file = docx("edited.docx", "*Hello*| world", "*Hello*| world", "Hello|* world*");
        Phone phone = new Phone().launch(MainActivity.class);
        DocxUtils.getInstance().seeOrEditDocx(phone.activity(), FontConstant.PathForm.LOCAL, file.getPath());
        // The editor lines are the siblings of the first text, one per paragraph in document
        // order.
        ViewGroup lines = (ViewGroup) firstText(phone.settle().view("wordEditor")).getParent();
        phone.click("tvEdit");
        ((DocxEditText) lines.getChildAt(0)).getText().insert(2, "X"); // typed in the middle
        ((DocxEditText) lines.getChildAt(1)).getText().delete(0, 2); // the first two selected and deleted
        ((DocxEditText) lines.getChildAt(2)).getText().replace(0, 10, "Hi"); // all but the last selected and typed over
        // Worked through: inserting X at 2 in the bold "Hello" gives "*He*|X|*llo*"; deleting
        // offsets 0 to 2 leaves a bold "llo"; replacing offsets 0 to 10 of the 11 characters with
        // "Hi" keeps only the bold "d".
        saveOver(phone);
        try (XWPFDocument doc = read(file)) {
            assertEquals("*He*|X|*llo*| world", runs(doc.getParagraphs().get(0)));
            assertEquals("*llo*| world", runs(doc.getParagraphs().get(1)));
            assertEquals("Hi|*d*", runs(doc.getParagraphs().get(2)));
        }
    }

    @Test
    public void oneBackspaceOnAnEmptyLineRemovesOnlyThatLine() {
        // Two Enter presses after "a" give three lines. One Delete on the focused empty last line
        // must leave two.
        Phone phone = new Phone().launch(MainActivity.class);
        DocxUtils.getInstance().createNewDocx(phone.activity());
        DocxEditText text = firstText(phone.settle().view("wordEditor"));
        text.requestFocus();
        text.setText("a");
        press(phone, KeyEvent.KEYCODE_ENTER);
        press(phone, KeyEvent.KEYCODE_ENTER);
        ViewGroup lines = (ViewGroup) text.getParent();
        assertEquals(3, lines.getChildCount());
        press(phone, KeyEvent.KEYCODE_DEL);
        assertEquals(2, lines.getChildCount());
    }

    @Test
    public void thePageMarginIsAnInchAtTheScreensScale() {
        Utils.init(Phone.app()); // utilcode's screen size reads this test's phone, as on a device
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRealWidth(397); // a phone 397 px wide at 160 dpi
        Phone phone = new Phone().launch(MainActivity.class);
        DocxUtils.getInstance().createNewDocx(phone.activity());
        // The page is the parent of the first line. Its top margin, in pixels, comes from the
        // page's layout parameters.
        View page = (View) firstText(phone.settle().view("wordEditor")).getParent();
        // 397 px show the A4 page at 0.30 of its size at 160 dpi: a 160 px inch of margin is 48 px
        assertEquals(48, ((ViewGroup.MarginLayoutParams) page.getLayoutParams()).topMargin);
    }
}
