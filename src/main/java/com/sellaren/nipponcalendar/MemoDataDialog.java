/*
 * A preference item that backs up and restores two SQLite tables as CSV files in the shared
 * Documents folder through MediaStore: id 0 means memo data in table schedule, id 1 means memday
 * data. On a click, onClick shows a menu. A save runs SaveDialog.viewDialog, then a confirm
 * button, a spinner, and a new thread that runs writeMemoCsvFile or writeMemdayCsvFile. A load
 * runs loadDialog, which stores the chosen name in selectFileName, then checkMemoLoadDialog or
 * checkMemdayLoadDialog, and a thread that runs the matching read method. The UI thread writes the
 * fields selectFileName and progressDialog, and the worker threads read them. On a false result,
 * showFailure posts a toast back to the UI thread.
 */
package com.sellaren.nipponcalendar;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.preference.DialogPreference;
import android.provider.MediaStore;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import au.com.bytecode.opencsv.CSVReader;
import au.com.bytecode.opencsv.CSVWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MemoDataDialog extends DialogPreference {

    /**
     * Folder names under Documents. The same three strings build the relative path in loadDialog,
     * viewDialog and all four read and write methods, so changing one moves both where backups are
     * written and where they are looked for.
     */
    private final String dirMain = "NipponCalendar";
    private final String dirMemo = "memo";
    private final String dirKinenbi = "kinenbi";
    private String path;
    private Context mContext;
    /**
     * Display name picked in loadDialog. The check dialogs show it, and the read methods use it as
     * a LIKE pattern, so it must be set before the load confirmation starts a thread.
     */
    private String selectFileName;
    /**
     * One spinner shared by all four operations. A confirm handler creates it just before starting
     * its thread, and that thread's runnable dismisses whichever instance the field holds when the
     * work ends.
     */
    private ProgressDialog progressDialog;

    /**
     * Request code and permission list passed together to requestPermissions in onClick.
     */
    private final static int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /**
     * The context is later cast to Activity in onClick and showFailure, so this preference must be
     * inflated with an Activity context or those casts throw ClassCastException.
     */
    public MemoDataDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        //出力先となるフォルダパス
        path = String.valueOf(Environment.getExternalStorageDirectory()) + "/" + dirMain;
    }

    /**
     * Asks for storage permission when write access is not granted, then shows the four-item menu
     * at once. requestPermissions is asynchronous, so the menu does not wait for the user's
     * answer.
     */
    @Override
    public void onClick(){
        //外部ストレージ/ドキュメントフォルダ使用可否
        if(ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity)mContext, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }

        CharSequence[] items = { "メモをバックアップする", "メモをバックアップから読み込む", "記念日をバックアップする", "記念日をバックアップから読み込む"};
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("データ管理");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Items 0 and 2 open the save confirmation and items 1 and 3 open the file list.
                // Index 0 or 2 passes id 0 (memo), and 1 or 3 passes id 1 (memday).
                switch(which) {
                    case 0:
                        new MemoDataDialog.SaveDialog(mContext).viewDialog(0);
                        break;
                    case 1:
                        loadDialog(0);
                        break;
                    case 2:
                        new MemoDataDialog.SaveDialog(mContext).viewDialog(1);
                        break;
                    case 3:
                        loadDialog(1);
                        break;
                }
            }
        });

        builder.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // ダイアログ表示
        builder.show();
    }

    /**
     * Lists backup files by asking MediaStore for entries whose RELATIVE_PATH starts with the
     * chosen folder. For example, id 0 gives the pattern "Documents/NipponCalendar/memo/%", which
     * also matches entries in deeper subfolders. Any id other than 0 selects the memday folder.
     */
    public void loadDialog(int id) {
        String relativePath = (id == 0 ? Environment.DIRECTORY_DOCUMENTS + "/" + dirMain + "/" + dirMemo : Environment.DIRECTORY_DOCUMENTS + "/" + dirMain + "/" + dirKinenbi);
        Uri collection = MediaStore.Files.getContentUri("external");
        String[] projection = new String[] {
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.RELATIVE_PATH
        };
        String selection = MediaStore.MediaColumns.RELATIVE_PATH + " LIKE ?";
        String[] selectionArgs = new String[] {
                relativePath + "/%"
        };

        ContentResolver contentResolver = mContext.getContentResolver();
        // The query can return null. The list then stays empty and the picker below has no items.
        Cursor cursor = contentResolver.query(collection, projection, selection, selectionArgs, null);

        // The click handler reads this list, so its order matches the items shown. With no files,
        // the dialog shows only the title and the cancel button.
        List<String> csvFiles = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                csvFiles.add(displayName);
            }
            cursor.close();
        }

        // setItems needs a CharSequence array, so the names are copied in the same order as
        // csvFiles.
        CharSequence[] items = new CharSequence[csvFiles.size()];
        for(int i=0;i<csvFiles.size();i++){
            items[i] = csvFiles.get(i);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("バックアップファイル選択");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // which is the position in items, which equals the position in csvFiles. The id
                // captured from the parameter decides which confirmation follows.
                selectFileName = csvFiles.get(which);
                if (id == 0) {
                    //読み込み
                    checkMemoLoadDialog();
                } else {
                    checkMemdayLoadDialog();
                }
            }
        });
        // The empty handler still closes the dialog, since AlertDialog buttons dismiss it by
        // default.
        builder.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * A View subclass that is never attached to a layout here; it only builds the save
     * confirmation. Being a non-static inner class, it reads the outer folder names, the
     * progressDialog field and the write runnables.
     */
    public class SaveDialog extends View {
        /**
         * Shadows the outer mContext. onClick passes the outer field in, so both refer to the same
         * object.
         */
        private Context mContext;

        public SaveDialog(Context context) {
            super(context);
            mContext = context;
        }

        /**
         * Builds an HTML message naming the target folder, for example grey
         * "Documents/NipponCalendar/memo" for id 0, and starts the matching write thread only when
         * the user confirms.
         */
        public void viewDialog(int id){
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            StringBuilder message = new StringBuilder();
            if (id == 0) {
                builder.setTitle("メモをバックアップする");
                message.append("メモのデータを<br>");
                message.append("<font color=#D0D0D0>" +  Environment.DIRECTORY_DOCUMENTS + "/" + dirMain + "/" + dirMemo + "</font>");
                message.append("<br>に保存します。");
            } else {
                builder.setTitle("記念日をバックアップする");
                message.append("記念日のデータを<br>");
                message.append("<font color=#D0D0D0>" +  Environment.DIRECTORY_DOCUMENTS + "/" + dirMain + "/" + dirKinenbi + "</font>");
                message.append("<br>に保存します。");
            }
            // Html.fromHtml turns the br and font tags into line breaks and a grey span.
            builder.setMessage(Html.fromHtml(message.toString()));

            // 決定ボタン イベントリスナー
            builder.setPositiveButton("決定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The spinner is created and shown before the thread starts, so the runnable's
                    // dismiss always finds an instance.
                    progressDialog = new ProgressDialog(mContext);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage("処理を実行中です...");
                    // Cancelling the spinner only hides it; the worker thread keeps running to the
                    // end.
                    progressDialog.setCancelable(true);
                    progressDialog.show();

                    if (id == 0) {
                        Thread thread = new Thread(writeMemoRunnable);
                        thread.start();
                    }else {
                        Thread thread = new Thread(writeMemdayRunnable);
                        thread.start();
                    }
                }
            });
            builder.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            // ダイアログ表示
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }

    }


    //メモバックアップファイル書き込み
    private boolean writeMemoCsvFile() {
        // Logs the names already in the memo folder, then inserts a new MediaStore entry named by
        // getFileName("MEMO") with MIME type text/csv. It writes the schedule rows into that
        // entry. It returns true only when writing ended without a CSVWriter error, and false when
        // the insert gives no Uri or an IO exception is caught. An empty table still yields a new
        // empty file and true.
        try {
            //保存先フォルダ内のファイルをログ出力
            String relativePath = Environment.DIRECTORY_DOCUMENTS + "/" + dirMain + "/" + dirMemo;
            Uri collection = MediaStore.Files.getContentUri("external");
            // This lookup only feeds the log; nothing it finds changes what is written.
            Cursor cursor = mContext.getContentResolver().query(collection, null, MediaStore.MediaColumns.RELATIVE_PATH + "=?", new String[]{relativePath}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                        Log.d("ListFiles", "File name: " + displayName);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

            //csvファイル出力
            ContentValues contentValues = new ContentValues();
            // The display name has the form yyyyMMdd_HHmmss_MEMO with no file extension; the type
            // is carried only by MIME_TYPE.
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, getFileName("MEMO"));
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "text/csv");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/" + dirMain + "/" + dirMemo);
            // The insert creates the file entry under Documents/NipponCalendar/memo. A null Uri
            // means the provider made no entry, so the method answers false before touching the
            // database.
            Uri fileUri = mContext.getContentResolver().insert(MediaStore.Files.getContentUri("external"), contentValues);
            if (fileUri == null) return false;

            // The try-with-resources that follows closes the cursor, database, CSVWriter, stream
            // writer and stream in reverse order, which flushes the CSV text into the file.
            DataSQLiteOpenHelper helper = new DataSQLiteOpenHelper(mContext);
            //ファイルのOutputStreamを開く
            try (OutputStream outputStream = mContext.getContentResolver().openOutputStream(fileUri);
                 //スケジュール情報の出力
                 OutputStreamWriter writer = new OutputStreamWriter(outputStream, "UTF-8");
                 CSVWriter csvWriter = new CSVWriter(writer);
                 SQLiteDatabase db = helper.getReadableDatabase();
                 Cursor cursor2 = db.query("schedule", new String[]{"year", "month","day", "message", "icon"}, "year > ? and month > ? and day > ?", new String[]{"0", "0", "0"}, null, null, null)) {
                // Only rows whose year, month and day are all greater than 0 are exported. For
                // example, a row with year 2020, month 0 and day 5 is left out of the backup.
                if (cursor2.moveToFirst()) {
                    do {
                        int year = cursor2.getColumnIndex("year");
                        int month = cursor2.getColumnIndex("month");
                        int day = cursor2.getColumnIndex("day");
                        int message = cursor2.getColumnIndex("message");
                        int icon = cursor2.getColumnIndex("icon");
                        // A row is written only if all five columns were found. getColumnIndex
                        // answers -1 for a missing column.
                        if(year != -1 && month != -1 && day != -1 && message != -1 && icon != -1){
                            // The field order is year, month, day, message, icon; readMemoCsvFile
                            // maps fields back by exactly these positions.
                            String[] csvData = {cursor2.getString(year),cursor2.getString(month),cursor2.getString(day),cursor2.getString(message),cursor2.getString(icon)};
                            csvWriter.writeNext(csvData);
                        }
                    } while (cursor2.moveToNext());
                }

                //CSVファイル書き込み
                // CSVWriter keeps write errors to itself; checkError flushes and reports them.
                return !csvWriter.checkError();
            }
        } catch(FileNotFoundException e) {
            // FileNotFoundException and UnsupportedEncodingException are subclasses of
            // IOException, so they must be caught before it; all three end in the false at the
            // bottom.
            e.printStackTrace();
        } catch(UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch(IOException e) {
            e.printStackTrace();
        }
        // Reached only after one of the caught IO exceptions; runtime exceptions are not caught
        // here.
        return false;
    }

    //記念日CSVファイル書き込み
    private boolean writeMemdayCsvFile() {
        // Same flow as writeMemoCsvFile, but it reads table memday, names the file with suffix
        // KINENBI, and stores it in the dirKinenbi folder.
        try {
            //保存先フォルダ内のファイルをログ出力
            String relativePath = Environment.DIRECTORY_DOCUMENTS + "/" + dirMain + "/" + dirKinenbi;
            Uri collection = MediaStore.Files.getContentUri("external");
            Cursor cursor = mContext.getContentResolver().query(collection, null, MediaStore.MediaColumns.RELATIVE_PATH + "=?", new String[]{relativePath}, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
                        Log.d("ListFiles", "File name: " + displayName);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

            //csvファイル出力
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, getFileName("KINENBI"));
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "text/csv");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + "/" + dirMain + "/" + dirKinenbi);
            Uri fileUri = mContext.getContentResolver().insert(MediaStore.Files.getContentUri("external"), contentValues);
            if (fileUri == null) return false;

            MemdaySQLiteOpenHelper helper = new MemdaySQLiteOpenHelper(mContext);
            //ファイルのOutputStreamを開く
            try (OutputStream outputStream = mContext.getContentResolver().openOutputStream(fileUri);
                 //記念日情報の出力
                 OutputStreamWriter writer = new OutputStreamWriter(outputStream, "UTF-8");
                 CSVWriter csvWriter = new CSVWriter(writer);
                 SQLiteDatabase db = helper.getReadableDatabase();
                 Cursor cursor2 = db.query("memday", new String[]{"_id", "year", "month","day", "wnum", "week", "name", "icon"}, "(_id > ?)", new String[]{"0"}, null, null, null)) {
                // カーソルを使って結果をループ処理
                boolean isEof = cursor2.moveToFirst();
                // moveToFirst is false for an empty result, so the loop never runs and the method
                // still returns true with an empty file.
                while (isEof) {
                    String year = cursor2.getString(cursor2.getColumnIndex("year"));
                    String month = cursor2.getString(cursor2.getColumnIndex("month"));
                    String day = cursor2.getString(cursor2.getColumnIndex("day"));
                    String wnum = cursor2.getString(cursor2.getColumnIndex("wnum"));
                    String week = cursor2.getString(cursor2.getColumnIndex("week"));
                    String name = cursor2.getString(cursor2.getColumnIndex("name"));
                    String icon = cursor2.getString(cursor2.getColumnIndex("icon"));
                    // The selection keeps rows with _id above 0, but _id itself is not written.
                    // The seven fields keep the order year, month, day, wnum, week, name, icon
                    // that readMemdayCsvFile reads by position.
                    String[] csvData = {year, month, day, wnum, week, name, icon};
                    csvWriter.writeNext(csvData);
                    isEof = cursor2.moveToNext();
                }

                //CSVファイル書き込み
                return !csvWriter.checkError();
            }
        } catch(FileNotFoundException e) {
            e.printStackTrace();
        } catch(UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch(IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    //メモバックアップファイル読み込み
    private boolean readMemoCsvFile() {
        // Finds the entry for selectFileName in the memo folder and takes its absolute path from
        // the DATA column. It opens the file directly with FileInputStream and replaces schedule
        // rows with the CSV lines in one transaction. It returns true even when no entry matched,
        // in which case nothing is changed and no failure toast appears.
        try {
            //選択されたバックアップファイルを検索
            String relativePath = Environment.DIRECTORY_DOCUMENTS + "/" + dirMain + "/" + dirMemo;
            Uri collection = MediaStore.Files.getContentUri("external");
            String[] projection = new String[]{
                    MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    MediaStore.MediaColumns.DATA
            };
            // Both conditions use LIKE. "%" or "_" inside selectFileName act as wildcards, and the
            // path pattern has no slash before the "%", so a sibling folder whose name starts with
            // the same letters, such as "memo2", also matches.
            String selection = MediaStore.MediaColumns.RELATIVE_PATH + " LIKE ? AND " + MediaStore.MediaColumns.DISPLAY_NAME + " LIKE ?";
            String[] selectionArgs = new String[]{
                    relativePath + "%",
                    selectFileName
            };

            ContentResolver contentResolver = mContext.getContentResolver();
            try (Cursor cursor = contentResolver.query(collection, projection, selection, selectionArgs, null)) {
                // When several entries match, only the first row the provider returns is used.
                if (cursor != null && cursor.moveToFirst()) {
                    // ファイルの絶対パスを取得
                    String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));

                    // The CSVReader arguments are comma separator, double quote as quote character
                    // and zero lines skipped. This matches CSVWriter's defaults, so quoted
                    // messages containing commas come back as one field.
                    DataSQLiteOpenHelper helper = new DataSQLiteOpenHelper(mContext);
                    //csvファイル読み込み
                    try (InputStream inputStream = new FileInputStream(filePath);
                         InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");
                         CSVReader csvReader = new CSVReader(reader, ',', '"', 0);
                         SQLiteDatabase db = helper.getReadableDatabase()) {
                        // 一旦、テーブル内容をクリアする
                        // Every row with a year of 0 or more is removed before the first CSV line
                        // is read, in one transaction with the inserts: if reading stops partway,
                        // the old rows stay. Rows with a negative year survive the import.
                        db.beginTransaction();
                        try {
                            db.delete("schedule", "(year >= ?)", new String[]{"0"});

                            //CSVファイル読み込み
                            String[] nextLine;
                            // readNext answers null at end of file, which ends the loop. An
                            // IOException from it skips setTransactionSuccessful, so
                            // endTransaction rolls back the delete too.
                            while ((nextLine = csvReader.readNext()) != null) {
                                // A line with fewer than 5 fields, such as a blank one, is skipped.
                                if (nextLine.length < 5) continue;
                                // DBにデータを追加
                                ContentValues insertValues = new ContentValues();
                                // Fields 0 to 4 go to year, month, day, message and icon as
                                // strings. Any fields after the fifth are ignored.
                                insertValues.put("year", nextLine[0]);
                                insertValues.put("month", nextLine[1]);
                                insertValues.put("day", nextLine[2]);
                                insertValues.put("message", nextLine[3]);
                                insertValues.put("icon", nextLine[4]);
                                // SQLiteDatabase.insert reports a failed row by returning -1
                                // instead of throwing, so one bad line does not stop the import or
                                // undo the others.
                                db.insert("schedule", null, insertValues);
                            }
                            db.setTransactionSuccessful();
                        } finally {
                            db.endTransaction();
                        }
                    }
                }
            }
            // true covers both a finished import and the case where no matching entry was found.
            return true;
        } catch(FileNotFoundException e) {
            e.printStackTrace();
        } catch(UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch(IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    //記念日バックアップファイル読み込み
    private boolean readMemdayCsvFile() {
        // Same flow as readMemoCsvFile, but it uses the dirKinenbi folder and table memday with
        // seven fields per line.
        try {
            //選択されたバックアップファイルを検索
            String relativePath = Environment.DIRECTORY_DOCUMENTS + "/" + dirMain + "/" + dirKinenbi;
            Uri collection = MediaStore.Files.getContentUri("external");
            String[] projection = new String[]{
                    MediaStore.MediaColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    MediaStore.MediaColumns.DATA
            };
            // The same LIKE rules apply, so "%" or "_" in the chosen name and any folder starting
            // with the dirKinenbi text can also match.
            String selection = MediaStore.MediaColumns.RELATIVE_PATH + " LIKE ? AND " + MediaStore.MediaColumns.DISPLAY_NAME + " LIKE ?";
            String[] selectionArgs = new String[]{
                    relativePath + "%",
                    selectFileName
            };

            ContentResolver contentResolver = mContext.getContentResolver();
            try (Cursor cursor = contentResolver.query(collection, projection, selection, selectionArgs, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    // ファイルの絶対パスを取得
                    String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));

                    MemdaySQLiteOpenHelper helper = new MemdaySQLiteOpenHelper(mContext);
                    //csvファイル読み込み
                    try (InputStream inputStream = new FileInputStream(filePath);
                         InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");
                         CSVReader csvReader = new CSVReader(reader, ',', '"', 0);
                         SQLiteDatabase db = helper.getReadableDatabase()) {
                        // 一旦、テーブル内容をクリアする
                        // As with schedule, this clears every row whose year is 0 or more, in the
                        // same transaction as the inserts.
                        db.beginTransaction();
                        try {
                            db.delete("memday", "(year >= ?)", new String[]{"0"});

                            //CSVファイル読み込み
                            String[] nextLine;
                            while ((nextLine = csvReader.readNext()) != null) {
                                // Each line needs at least 7 fields; _id is not among them. A
                                // shorter line is skipped.
                                if (nextLine.length < 7) continue;
                                // DBにデータを追加
                                ContentValues insertValues = new ContentValues();
                                // Positions 0 to 6 map to year, month, day, wnum, week, name,
                                // icon, the order writeMemdayCsvFile uses. Fields past the seventh
                                // are ignored.
                                insertValues.put("year", nextLine[0]);
                                insertValues.put("month", nextLine[1]);
                                insertValues.put("day", nextLine[2]);
                                insertValues.put("wnum", nextLine[3]);
                                insertValues.put("week", nextLine[4]);
                                insertValues.put("name", nextLine[5]);
                                insertValues.put("icon", nextLine[6]);
                                db.insert("memday", null, insertValues);
                            }
                            // Marked successful only after every line has been read, so an IO
                            // error leaves the earlier memday rows in place.
                            db.setTransactionSuccessful();
                        } finally {
                            db.endTransaction();
                        }
                    }
                }
            }
            return true;
        } catch(FileNotFoundException e) {
            e.printStackTrace();
        } catch(UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch(IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Shows the chosen name with a red note that current memos will be erased. Only the confirm
     * button shows the spinner and starts readMemoRunnable on a new thread.
     */
    public void checkMemoLoadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("メモをバックアップから読み込む");
        String message = "<font color=#D0D0D0>" + selectFileName + "</font>" + "<br>から" + "メモのデータを読み込み、現在のメモを上書きします。<br><br>" + "<font color=#FF4040>※現在設定されているメモは消去されますので注意してください。</font>";
        builder.setMessage(Html.fromHtml(message));

        // 決定ボタン イベントリスナー
        builder.setPositiveButton("決定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                progressDialog = new ProgressDialog(mContext);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage("処理を実行中です...");
                progressDialog.setCancelable(true);
                progressDialog.show();

                Thread thread = new Thread(readMemoRunnable);
                thread.start();

            }
        });
        builder.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // ダイアログ表示
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Same as checkMemoLoadDialog for memday data; confirming starts readMemdayRunnable.
     */
    public void checkMemdayLoadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("記念日をバックアップから読み込む");
        String message = "<font color=#D0D0D0>" + selectFileName + "</font>" + "<br>から" + "記念日のデータを読み込み、現在の記念日を上書きします。<br><br>" + "<font color=#FF4040>※現在設定されている記念日は消去されますので注意してください。</font>";
        builder.setMessage(Html.fromHtml(message));

        // 決定ボタン イベントリスナー
        builder.setPositiveButton("決定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                progressDialog = new ProgressDialog(mContext);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage("処理を実行中です...");
                progressDialog.setCancelable(true);
                progressDialog.show();

                Thread thread = new Thread(readMemdayRunnable);
                thread.start();

            }
        });
        builder.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        // ダイアログ表示
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    // 新しくスレッドで実行する内容を記述
    private final Runnable writeMemoRunnable = new Runnable() {
        @Override
        public void run() {
            boolean done = writeMemoCsvFile();
            // This runs even when the write failed, because writeMemoCsvFile catches its own IO
            // errors and answers false.
            progressDialog.dismiss();
            // showFailure is used because this code runs on the worker thread, and the toast must
            // be created on the UI thread.
            if (!done) showFailure();
        }
    };

    // 新しくスレッドで実行する内容を記述
    private final Runnable writeMemdayRunnable = new Runnable() {
        @Override
        public void run() {
            // The result drives the toast only on failure; success shows nothing beyond the
            // spinner disappearing.
            boolean done = writeMemdayCsvFile();
            progressDialog.dismiss();
            if (!done) showFailure();
        }
    };

    // 新しくスレッドで実行する内容を記述
    private final Runnable readMemoRunnable = new Runnable() {
        @Override
        public void run() {
            // The result comes from readMemoCsvFile, which also returns true when no matching file
            // was found.
            boolean done = readMemoCsvFile();
            progressDialog.dismiss();
            if (!done) showFailure();
        }
    };

    // 新しくスレッドで実行する内容を記述
    private final Runnable readMemdayRunnable = new Runnable() {
        @Override
        public void run() {
            // Same pattern for memday: the spinner is dismissed first, then a toast is shown only
            // if the import answered false.
            boolean done = readMemdayCsvFile();

            progressDialog.dismiss();
            if (!done) showFailure();
        }
    };

    //処理の失敗を知らせる
    private void showFailure() {
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread through runOnUiThread. Toast.makeText needs a thread with
                // a Looper, which a plain worker Thread lacks.
                Toast.makeText(mContext, "処理に失敗しました", Toast.LENGTH_LONG).show();
            }
        });
    }

    //ファイル名の取得
    private String getFileName(String strExt) {
        // Builds yyyyMMdd_HHmmss_ plus strExt from the current local time. Calendar.MONTH is
        // zero-based, hence the +1. Each part under two characters gets a leading zero, so month
        // index 2 becomes "3" and then "03", and hour 9 becomes "09". The name changes only once
        // per second.
        Calendar nowdate = Calendar.getInstance();
        String strYear = String.valueOf(nowdate.get(Calendar.YEAR));
        String strMonth = String.valueOf(nowdate.get(Calendar.MONTH) + 1);
        if (strMonth.length() < 2) strMonth = "0" + strMonth;
        String strDay = String.valueOf(nowdate.get(Calendar.DAY_OF_MONTH));
        if (strDay.length() < 2) strDay = "0" + strDay;
        String strHour = String.valueOf(nowdate.get(Calendar.HOUR_OF_DAY));
        if (strHour.length() < 2) strHour = "0" + strHour;
        String strMinute = String.valueOf(nowdate.get(Calendar.MINUTE));
        if (strMinute.length() < 2) strMinute = "0" + strMinute;
        String strSecond = String.valueOf(nowdate.get(Calendar.SECOND));
        if (strSecond.length() < 2) strSecond = "0" + strSecond;

        return strYear + strMonth + strDay + "_" + strHour + strMinute + strSecond + "_" + strExt;
    }

    /**
     * Collects file names in strDir. When flag is true it descends into subfolders, and each name
     * is added if strfile is null or the name matches strfile as a regular expression. listFiles
     * answers null for a missing or unreadable folder, which yields an empty list.
     */
    public ArrayList<String> searchFiles(String strDir, String strfile, boolean flag) {
        File file = new File(strDir);
        ArrayList<String> array = new ArrayList<String>();
        File[] listfiles = file.listFiles();

        if (listfiles != null) {
            for (int i = 0; i < listfiles.length; i++) {
                if (!listfiles[i].isFile()) {
                    if (flag) {
                        array.addAll(searchFiles(listfiles[i].getPath(), strfile, flag));
                    }
                } else {
                    // Only the bare name is kept, so names found in subfolders lose their folder
                    // part and may repeat.
                    String filePath = listfiles[i].getName();
                    if (strfile == null) {
                        array.add(filePath); // 全件
                    } else if (filePath.matches(strfile)) {
                        array.add(filePath);
                    }
                }
            }
        }
        return array;
    }

}
