/*
 * Robolectric tests of the settings screen, OptionActivity. Entries are found by title in its
 * preference list and tapped, and the dialogs they open are driven through Screens. One test backs
 * up memos and memorial days into a FakeMediaStore provider, changes both databases, and restores
 * them. Others check which screen or dialog each entry opens, the version and licence dialogs, and
 * how chosen values change MainActivity's month page. Work behind a progress dialog is awaited by
 * polling with main-looper idles, since results show only after the dialog closes.
 */
package com.sellaren.nipponcalendar;

import static com.sellaren.nipponcalendar.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.preference.Preference;
import android.provider.MediaStore;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Set by open(), which each test calls before tapping entries.
     */
    private OptionActivity options;

    private void open() {
        options = Robolectric.buildActivity(OptionActivity.class).setup().get();
    }

    /** Taps the settings entry with this title. */
    private void tap(String title) {
        // Walks adapter items rather than child views, so entries beyond the visible rows are
        // found too. Items that are not a Preference are skipped, and contentEquals compares the
        // CharSequence title.
        ListView list = options.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Preference && title.contentEquals(((Preference) item).getTitle())) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no entry " + title);
    }

    /** Waits for the background work behind the latest progress dialog. */
    private static void finishWork() throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, and idles each round. That lets the
        // callback that dismisses the dialog run. A dialog still showing after that fails the
        // test.
        Dialog progress = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 500 && progress.isShowing(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertFalse(progress.isShowing());
    }

    private static List<String> backups(String folder) {
        List<String> names = new ArrayList<>();
        // Asks the media store for file names whose relative path is
        // Documents/NipponCalendar/<folder>/. The try block closes the cursor.
        try (Cursor files = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.MediaColumns.DISPLAY_NAME}, MediaStore.MediaColumns.RELATIVE_PATH + " = ?", new String[]{"Documents/NipponCalendar/" + folder + "/"}, null)) {
            while (files.moveToNext()) names.add(files.getString(0));
        }
        return names;
    }

    @Test
    public void backupAndRestoreOfMemosAndMemorialDays() throws Exception {
        // Registers FakeMediaStore under the "media" authority, so the backup writes and the
        // backups() queries reach it.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        DataSQLiteManager data = new DataSQLiteManager(org.robolectric.RuntimeEnvironment.getApplication());
        MemdaySQLiteManager memday = new MemdaySQLiteManager(org.robolectric.RuntimeEnvironment.getApplication());
        // The memo holds a comma and double quotes, so the CSV round trip must keep both.
        data.saveMessageData(2024, 1, 1, "初詣, \"晴れ\"");
        data.saveIconData(2024, 1, 1, "SYOGATSU");
        open();

        tap("データ管理");
        choose("メモをバックアップする");
        press(DialogInterface.BUTTON_POSITIVE);
        finishWork();
        assertEquals(1, backups("memo").size());
        // The first file in the cache folder is read as the memo CSV. The quoted "2024","1","1"
        // shows that each field is written in quotes.
        File csv = options.getCacheDir().listFiles()[0];
        assertTrue(Files.readString(csv.toPath()).contains("\"2024\",\"1\",\"1\""));

        tap("データ管理");
        choose("記念日をバックアップする");
        press(DialogInterface.BUTTON_POSITIVE);
        finishWork();
        assertEquals(1, backups("kinenbi").size());

        // A blank line, as an editor may leave, is passed over.
        Files.writeString(csv.toPath(), "\n" + Files.readString(csv.toPath()));
        // Clears every memo from 1900 to 2100, adds a 2025 memo and deletes memorial day 1. The
        // restore must bring back the 2024 entry, and the empty 2025 message then shows that the
        // restore replaces rather than merges.
        data.deleteScheduleData(1900, 1, 1, 2100, 12, 31);
        data.saveMessageData(2025, 1, 1, "後から書いたメモ");
        memday.deleteMemdayData(1);

        tap("データ管理");
        choose("メモをバックアップから読み込む");
        // The list dialog names the backup files. The one written above is chosen by its name.
        choose(backups("memo").get(0));
        assertEquals("メモをバックアップから読み込む", shadowOf(alert()).getTitle().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        finishWork();
        // loadScheduleData gives the message at index 0 and the icon name at index 1.
        assertEquals("初詣, \"晴れ\"", data.loadScheduleData(2024, 1, 1)[0]);
        assertEquals("SYOGATSU", data.loadScheduleData(2024, 1, 1)[1]);
        assertEquals("", data.loadScheduleData(2025, 1, 1)[0]);

        tap("データ管理");
        choose("記念日をバックアップから読み込む");
        choose(backups("kinenbi").get(0));
        assertEquals("記念日をバックアップから読み込む", shadowOf(alert()).getTitle().toString());
        assertTrue(shadowOf(alert()).getMessage().toString().contains("現在の記念日を上書きします"));
        press(DialogInterface.BUTTON_POSITIVE);
        finishWork();
        // After the restore, five memorial days exist, among them 母の日 on 12 May 2024.
        assertEquals(5, memday.getMemdayList().size());
        assertTrue(memday.getMemdayData(2024, 5, 12, 0).get(0)[0].equals("母の日"));
    }

    @Test
    public void eachEntryOpensItsScreenOrDialog() {
        open();
        // Pairs of entry title and activity name. getNextStartedActivity consumes each started
        // intent, so every tap is checked on its own.
        String[][] screens = {{"表示項目の設定", "ItemCheckBoxActivity"}, {"記念日", "MemdayListActivity"},
                {"メモの消去", "DeleteMemoryActivity"}, {"ウィジェットの設定", "DayAppWidgetSettingActivity"}};
        for (String[] screen : screens) {
            tap(screen[0]);
            assertEquals("com.sellaren.nipponcalendar." + screen[1], shadowOf(options).getNextStartedActivity().getComponent().getClassName());
        }
        // Each of these entries opens a dialog titled like the entry. It is dismissed so that the
        // next tap's latest dialog is its own.
        for (String list : new String[]{"スキンの色", "スキンのスタイル", "週の始まり", "日付に表示するアイコンの数", "画面切り替えの速さ", "切り替えた表示項目の名前"}) {
            tap(list);
            assertEquals(list, shadowOf(alert()).getTitle().toString());
            alert().dismiss();
        }
        tap("メモ機能");
        // Read with true as the default, so a single tap must have stored false.
        assertFalse(android.preference.PreferenceManager.getDefaultSharedPreferences(options).getBoolean("MEMO_FUNCTION", true));

        ItemCheckBoxActivity items = Robolectric.buildActivity(ItemCheckBoxActivity.class).setup().get();
        assertEquals(7, items.getListView().getAdapter().getCount() - 1);
    }

    @Test
    public void versionDialogShowsTheVersionAndOpensTheLicence() {
        open();
        tap("バージョン情報");
        // Picks the first visible text view in the dialog window whose text contains "Ver.".
        android.widget.TextView copyright = views(alert().getWindow().getDecorView(), android.widget.TextView.class).stream()
                .filter(view -> view.getText().toString().contains("Ver.")).findFirst().get();
        assertTrue(copyright.getText().toString().contains("Ver.2.19"));
        // The licence link opens a new latest dialog, titled ライセンス情報.
        textView(alert().getWindow().getDecorView(), "ライセンスについて").performClick();
        idle();
        assertEquals("ライセンス情報", shadowOf(alert()).getTitle().toString());
    }

    /**
     * The animator's first child is taken as the month page whose cells are checked.
     */
    private static android.widget.LinearLayout monthPage(MainActivity main) {
        android.widget.ViewAnimator animator = views(main.getWindow().getDecorView(), android.widget.ViewAnimator.class).get(0);
        return (android.widget.LinearLayout) animator.getChildAt(0);
    }

    @Test
    public void chosenValuesChangeTheMonthScreen() {
        // Committed before any choice, so the values tapped below are still there when
        // MainActivity starts.
        settings().commit();
        open();
        tap("週の始まり");
        choose("月曜日");
        tap("スキンの色");
        choose("ホワイト");
        tap("日付に表示するアイコンの数");
        choose("2個");
        tap("スキンのスタイル");
        choose("シャドウ");
        tap("画面切り替えの速さ");
        choose("遅い");
        tap("メモ機能");
        // Built after all choices, so the month page reflects them from its first layout.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.widget.LinearLayout page = monthPage(main);
        // no day buttons without the memo function; the shadow style pads each cell for its lines
        assertEquals(0, views(page, android.widget.Button.class).size());
        android.view.ViewGroup cell = (android.view.ViewGroup) textView(page, "10").getParent();
        // The shadow style's cell padding is 3 px on the right.
        assertEquals(3, cell.getChildAt(0).getPaddingRight());
        List<String> texts = texts(page);
        // With Monday first, the week header runs from 月 at index 5 to 日 at index 11, seven labels
        // in drawing order.
        assertEquals("月", texts.get(5));
        assertEquals("日", texts.get(11));
        assertEquals(main.getResources().getColor(R.color.backgroundColor_white),
                ((android.graphics.drawable.ColorDrawable) page.getBackground()).getColor());

        // Four icons on 10 January 2024, but with the count set to 2 only two ImageViews are
        // shown.
        new DataSQLiteManager(main).saveIconData(2024, 1, 10, "STAR,HEART,BOOK,CAR");
        shadowOf(main).clickMenuItem(4);
        choose("メモアイコン");
        // This menu item opens a date dialog, and picking 1 January 2024 moves the page to the
        // month with the icons.
        shadowOf(main).clickMenuItem(3);
        pickDate(2024, 1, 1);
        assertEquals(2, views(monthPage(main), android.widget.ImageView.class).size());
        // The 遅い speed gives the month animator a 600 ms in-animation.
        assertEquals(600, views(main.getWindow().getDecorView(), android.widget.ViewAnimator.class).get(0).getInAnimation().getDuration());
    }
}
