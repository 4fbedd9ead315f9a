/*
 * Wraps an SQLite database copied from an app asset and exposes queries and updates on two tables.
 * mainTable rows are read, counted, randomly sampled and updated by _id. tableTwo keeps a single
 * row, _id 1, that holds settings and counters. open() must run before any other call, because
 * every query goes through the static database field it fills, and that field is shared by all
 * instances. The values stored in tableTwo (qdf, qlf, qns, qli, qtmt and rlf, rdf, rns, rli)
 * decide which filter the candidate and range queries build. Most methods take their arguments
 * packed in arrays, each with its own fixed element order.
 */
package com.solretor.topiklocker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

/**
 * Keeps no cursor state of its own. Each read returns a Cursor that the caller owns and must
 * close.
 */
public class GameDatabase {

    private final Context context;
    /**
     * Created in the constructor. open() gets the database from it and close() closes it.
     */
    AssetDbHelper helper;
    /**
     * Row filter and table name used by the single-column setters, from setMpm onward. The other
     * tableTwo methods write the same table and row directly.
     */
    String primaryWhere = "_id = 1";
    String secondaryTable = "tableTwo";
    /**
     * Static, so one open() serves every instance, and a later open() from any instance replaces
     * it. It stays null until open() runs, so a query before that throws NullPointerException.
     */
    private static SQLiteDatabase database;

    public GameDatabase(Context context) {
        this.context = context;
        helper = new AssetDbHelper(this.context);
    }

    /**
     * Returns the listed columns for the mainTable row whose _id equals id. An unknown id gives an
     * empty cursor: moveToFirst returns false and column reads then fail, so a caller must check
     * getCount before reading.
     */
    public Cursor getRow(int id){
        String[] columns = new String[] {"cc","lv","dph","py","mno","xrv","xquz","dlrt","dlqt","tq","mp","qrp"};
        String where = "_id = " + id;
        Cursor cursor = database.query(true, "mainTable", columns, where, null,
                null, null, null, null);
        // Moves to the first row so that single-row results can be read at once. Multi-row results
        // still need moveToNext to walk through the rest.
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }
    /**
     * Takes {dph, level} and matches rows with exactly that dph and lv at most level. For example,
     * {1, 3} selects dph = 1 and lv <= 3. Only _id and cc are returned.
     */
    public Cursor getRowsByLevel(int[] integers) {
        int dph = integers[0];
        int level = integers[1];
        String[] columns = new String[] {"_id","cc"};
        String where = "dph = "+ dph + " and lv <= " + level ;
        Cursor cursor = database.query(true, "mainTable", columns, where, null,
                null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }
    /**
     * input[0] is the excluded _id as a decimal string; a non-numeric value throws
     * NumberFormatException before any query runs. ORDER BY RANDOM() with LIMIT 3 returns up to
     * three mno values from other rows, fewer if fewer exist.
     */
    public Cursor getRandomOther(String[] input){
        int id = Integer.parseInt(input[0]);
        String[] columns = new String[] {"mno"};
        String where = "_id != " + id;
        Cursor cursor = database.query(true, "mainTable", columns, where, null,
                null, null, "RANDOM()", "3");
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Must come before every other call, since all queries use the static field set here. Returns
     * this so that construction and opening can be chained.
     */
    public GameDatabase open(){
        database = helper.getWritableDatabase();
        return this;
    }

    /**
     * Code: magicbambino
     */
    public void resetWithCode(String code){
        // A matching code updates every mainTable row, because the where clause is null. Each row
        // gets dph 4, qs 2, and 0 for mp, xrv, xquz and tq, which returns every row to the qs = 2
        // pool that the candidate queries draw from. Any other code changes nothing, and a null
        // code throws NullPointerException.
        if (code.equals("magicbambino")){
            ContentValues values = new ContentValues();
            values.put("dph", 4);
            values.put("mp", 0);
            values.put("xrv", 0);
            values.put("xquz", 0);
            values.put("qs", 2);
            values.put("tq", 0);
            database.update("mainTable", values, null, null);

        }
    }
    /**
     * Takes {id, xquz, dlqt, dph}. The int casts keep only the low 32 bits, while dlqt is stored
     * as the full long. Setting qs to 9 moves the row out of the qs = 2 candidate pool and into
     * the rows that countQs9Or5 counts.
     */
    public void updateRowState(long[] rows){
        int id = (int) rows[0];
        int xquz = (int) rows[1];
        long dlqt = rows[2];
        int dmph = (int) rows[3];
        String where = "_id =" + id;
        ContentValues values = new ContentValues();
        values.put("qs", 9);
        values.put("xquz", xquz);
        values.put("dlqt", dlqt);
        values.put("dph", dmph);
        database.update("mainTable", values, where, null);
    }
    /**
     * Counts rows whose dph equals the argument exactly.
     */
    public long countByDph(int dph){
        String query = "SELECT COUNT(*) FROM mainTable where dph = " + dph;
        long count = DatabaseUtils.longForQuery(database, query, null);
        return count;
    }
    /**
     * Takes {id, nowo} as decimal strings. Returns up to three random py values from rows with the
     * same nowo, leaving out row id itself.
     */
    public Cursor getRandomByNowo(String[] strings){
        int id = Integer.parseInt(strings[0]);
        int nowo = Integer.parseInt(strings[1]);
        String where = " nowo = " + nowo + " and _id != " + id;
        String[] columns = new String[] {"py"};
        Cursor cursor = database.query(true, "mainTable", columns, where, null,
                null, null, "RANDOM()", "3");
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }


    /**
     * Closes the database through this instance's helper. The static field still points to the
     * closed database, so open() must run again before any further query.
     */
    public void close(){
        helper.close();
    }

    /**
     * Only the code "candyapple" writes anything. It resets settings row 1 to ulv 1, mpm "i", qlf
     * and qdf 1, qns 17, rlf and rdf 1, rns 28, rli 22, and sets the counters to 0. qli and qtmt
     * are not written, so the candidate filter used afterwards still depends on their stored
     * values.
     */
    public void initTableTwo(String code){
        if (code.equals("candyapple")){
            ContentValues values = new ContentValues();
            values.put("ulv", 1);
            values.put("mpm", "i");
            values.put("qlf", 1 );
            values.put("qdf", 1 );
            values.put("qts", 14 );
            values.put("qns", 17 );
            values.put("qts", 12 );
            values.put("rlf", 1 );
            values.put("rdf", 1 );
            values.put("rns", 28 );
            values.put("rli", 22 );
            values.put("qws", 0);
            values.put("qtn", 0);
            values.put("qwc", 0);
            values.put("qtc", 0);
            values.put("qzr", 0);
            database.update("tableTwo", values, "_id = 1", null);
        }
    }
    /**
     * Takes {state, id}. State 11 writes qrp 1 and state 55 writes qrp 5 on row id. Any other
     * state leaves values empty, and SQLiteDatabase.update then throws IllegalArgumentException.
     * Only rows with qrp 5 pass the qtmt = 9 candidate filters.
     */
    public void setQrp(int[] input){
        int state = input[0];
        int id = input[1];
        int state_val = 0;
        ContentValues values = new ContentValues();
        String where = "_id = " + id;
        switch (state) {
            case 11:
                state_val = 1;
                values.put("qrp", state_val);
                break;

            case 55:
                state_val = 5;
                values.put("qrp", state_val);
                break;

        }
        database.update("mainTable", values, where, null);
    }
    /**
     * Takes {id, tq, xquz, dlqt, dph, mp}, which puts tq ahead of the fields updateRowState takes.
     * It marks the row with qs 5, which countQs5 counts, and that removes the row from the qs = 2
     * candidate pool.
     */
    public void updateRowStats(long[] rows){
        int id = (int) rows[0];
        int tq = (int) rows[1];
        int xquz = (int) rows[2];
        long dlqt = rows[3];
        int dmph = (int) rows[4];
        int mmp = (int) rows[5];
        String where = "_id =" + id;
        ContentValues values = new ContentValues();
        values.put("qs", 5);
        values.put("tq", tq);
        values.put("xquz", xquz);
        values.put("dlqt", dlqt);
        values.put("dph", dmph);
        values.put("mp", mmp);
        database.update("mainTable", values, where, null);
    }
    /**
     * Takes {dph, level} and applies the same filter as getRowsByLevel, returning a count instead
     * of rows.
     */
    public long countByDphAndLevel(int[] integers){
        String query = "SELECT COUNT(*) FROM mainTable where dph = " + integers[0] + " and lv <= " + integers[1];
        long count = DatabaseUtils.longForQuery(database, query, null);
        return count;
    }
    /**
     * Reads settings row 1. The column order here differs from getTableTwoStats: index 2 is qts
     * here but qns there, so callers must read by this array's positions.
     */
    public Cursor getTableTwo(){
        String[] columns = new String[] {"qdf","qlf","qts","mpm","qns","qli","rlf","rdf",
                "rns","rli","ulv","_id","rdrt","dgit","qtmt"};
        Cursor cursor = database.query(true, "tableTwo", columns, "_id = '1'", null,
                null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }
    /**
     * Writes qzr to row 1 of tableTwo directly, without using primaryWhere or secondaryTable.
     */
    public void setQzr(int x){
        ContentValues values = new ContentValues();
        values.put("qzr", x);
        database.update("tableTwo", values, "_id = 1", null);
    }
    public void setMpm(String x){
        ContentValues values = new ContentValues();
        values.put("mpm", x);
        database.update(secondaryTable, values, primaryWhere, null);
    }
    /**
     * Takes {qmrt, qwc, qws, qtc, qtn}. qmrt is stored as a long and the other four as ints.
     */
    public void updateTableTwoStats(long[] rows){
        long qmrt = rows[0];
        int qwc = (int)rows[1];
        int qws = (int)rows[2];
        int qtc = (int)rows[3];
        int qtn = (int)rows[4];
        ContentValues values = new ContentValues();
        values.put("qmrt", qmrt);
        values.put("qwc", qwc);
        values.put("qws", qws);
        values.put("qtc", qtc);
        values.put("qtn", qtn);
        database.update("tableTwo", values, "_id = 1", null);
    }
    /**
     * Counts rows whose qs is anything but 2, such as those set to 9 or 5 by the row updates and
     * not yet restored by resetLockState or resetWithCode.
     */
    public long countNotReset(){
        String query = "SELECT COUNT(*) FROM mainTable where qs != 2";
        long count = DatabaseUtils.longForQuery(database, query, null);
        return count;
    }
    /**
     * Takes {qdf, qlf, qns, qli, qtmt} and picks one random row (RANDOM() with LIMIT 1) from the
     * same pool that countCandidates counts for those settings, so the two filter sets must change
     * together. Every filter here requires qs = 2 and lv <= qlf.
     */
    public Cursor getRandomCandidate(int[] integers){
        int qdf = integers[0];
        int qlf = integers[1];
        int qns = integers[2];
        int qli = integers[3];
        int qtmt = integers[4];
        String where = "";
        String[] columns = new String[] {"_id","cc","lv","dph","py","mno", "nowo", "tq",
                "xquz", "mp", "dlqt","xrv","qrp"};
        // qns 17 accepts rows whatever their xrv, while 16 requires xrv > 0. qli 11 also accepts
        // rows with dph = 0, while 12 does not. For example, qdf 2, qlf 3, qns 16 and qli 12 give
        // dph >= 2 and qs = 2 and lv <= 3 and xrv > 0.
        if (qtmt == 0){
            if  ((qns == 17) & (qli==11)){
                where ="(dph >= " + qdf + " and lv <= " + qlf + " and qs = 2) or " +
                        "(dph = 0 and lv <= " + qlf + " and qs = 2)"
                        + " or (dph >= " + qdf + " and xrv = 0 and qs = 2 and lv <= " + qlf + " ) " ;
            }
            else if ((qns==16) & (qli==11)){
                where = "(dph >= " + qdf + " and lv <= " + qlf + " and qs = 2 and xrv > 0) " +
                        "or (dph = 0 and lv <= " + qlf +" and qs = 2 and xrv > 0)"     ;

            }
            else if ((qns == 17) & (qli==12)){
                where ="(dph >= " + qdf + " and lv <= " + qlf + " and qs = 2) " +
                        "or (dph >= " + qdf + " and xrv = 0 and qs = 2 and lv <= " + qlf + " ) " ;
            }
            else if ((qns==16) & (qli==12)){
                where ="dph >= " + qdf + " and qs = 2 and lv <= " + qlf + " and xrv > 0 "
                ;
            }

        }
        else if(qtmt == 9){
            // The same four qns/qli pairs as above, with every clause also requiring qrp = 5, the
            // value setQrp writes for state 55.
            if  ((qns == 17) & (qli==11)){
                where ="(dph >= " + qdf + " and lv <= " + qlf + " and qs = 2 and qrp = 5) or " +
                        "(dph = 0 and lv <= " + qlf + " and qs = 2 and qrp = 5)"
                        + " or (dph >= " + qdf + " and xrv = 0 and qs = 2 and lv <= " + qlf + "  and qrp = 5) " ;
            }
            else if ((qns==16) & (qli==11)){
                where = "(dph >= " + qdf + " and lv <= " + qlf + " and qs = 2 and xrv > 0 and qrp = 5) " +
                        "or (dph = 0 and lv <= " + qlf +" and qs = 2 and xrv > 0 and qrp = 5)"     ;

            }
            else if ((qns == 17) & (qli==12)){
                where ="(dph >= " + qdf + " and lv <= " + qlf + " and qs = 2 and qrp = 5) " +
                        "or (dph >= " + qdf + " and xrv = 0 and qs = 2 and lv <= " + qlf + "  and qrp = 5) " ;
            }
            else if ((qns==16) & (qli==12)){
                where ="dph >= " + qdf + " and qs = 2 and lv <= " + qlf + " and xrv > 0  and qrp = 5"
                ;
            }

        }

        // If qtmt or the qns/qli pair matches no branch, where stays empty and the query applies
        // no filter, so any mainTable row can be returned.
        Cursor cursor = database.query(true, "mainTable", columns, where, null,
                null, null, "RANDOM()", "1");
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }
    /**
     * Sets one row to dph 4 and mp 0, the same values resetWithCode writes to every row. qs and
     * the other columns are left unchanged.
     */
    public void resetRow(int id){
        String where = "_id = " + id;
        ContentValues values = new ContentValues();
        values.put("dph", 4);
        values.put("mp", 0);
        database.update("mainTable", values, where, null);
    }
    /**
     * Takes {id, xrv, value, code}. rows[2] goes to dlrt, and also to qrm when code is 17. For
     * example, {5, 2, 1000, 17} sets xrv 2, dlrt 1000 and qrm 1000 on row 5.
     */
    public void updateRowXrv(long[] rows){
        int id = (int) rows[0];
        int xrv = (int) rows[1];
        long dlq = rows[2];
        int code = (int) rows[3];
        String where = "_id = " + id;
        ContentValues values = new ContentValues();
        values.put("xrv", xrv);
        values.put("dlrt", dlq);
        if (code == 17){
            values.put("qrm", dlq);
        }
        database.update("mainTable", values, where, null);
    }
    /**
     * Reads qdf, qlf, qns, qli and qtmt from settings row 1 and counts the rows getRandomCandidate
     * would pick from with those same values. A qns/qli pair outside the four handled, or a qtmt
     * other than 0 or 9, leaves the count at 0.
     */
    public int countCandidates(){
        int qdf =0;
        int qlf =0;
        int qns =0;
        int qli =0;
        int qtmt =0;
        String where = "_id = '1'";
        String[] columns = new String[] {"qdf", "qlf", "qns", "qli", "qtmt"};
        Cursor cursor = database.query(true, "tableTwo", columns, where, null,
                null, null, null, null);
        // Row _id 1 must exist, because the getInt reads follow moveToFirst without checking it.
        // The cursor is closed here since only these five values are needed.
        if (cursor != null) {
            cursor.moveToFirst();
            qdf = cursor.getInt(0);
            qlf = cursor.getInt(1);
            qns = cursor.getInt(2);
            qli = cursor.getInt(3);
            qtmt = cursor.getInt(4);
            cursor.close();
        }
        String query = "";
        int count = 0;
        if (qtmt == 0){
            // For example, qdf 1, qlf 1, qns 17 and qli 11 count rows with lv <= 1 and qs = 2
            // whose dph is at least 1 or exactly 0.
            if  ((qns == 17) & (qli==11)){
                query ="SELECT COUNT(*) FROM mainTable where (dph >= " + qdf + " and lv <= " + qlf + " and qs = 2) or " +
                            "(dph = 0 and lv <= " + qlf + " and qs = 2)"
                            + " or (dph >= " + qdf + " and xrv = 0 and lv <= " + qlf + " and qs = 2)" ;
                count = (int) DatabaseUtils.longForQuery(database, query, null);
            }
            else if ((qns==16) & (qli==11)){
                query ="SELECT COUNT(*) FROM mainTable where (dph >= " + qdf + " and lv <= " + qlf + " and qs = 2 and xrv > 0) " +
                        "or (dph = 0 and lv <= " + qlf +" and qs = 2  and xrv > 0)"     ;
                count = (int) DatabaseUtils.longForQuery(database, query, null);
            }
            else if ((qns == 17) & (qli==12)){
                query ="SELECT COUNT(*) FROM mainTable where (dph >= " + qdf + " and lv <= " + qlf + " and qs = 2) " +
                        "or (dph >= " + qdf + " and xrv = 0 and lv <= " + qlf + " and qs = 2)" ;
                count = (int) DatabaseUtils.longForQuery(database, query, null);
            }
            else if ((qns==16) & (qli==12)){
                query ="SELECT COUNT(*) FROM mainTable where dph >= " + qdf + " and lv <= " + qlf +
                        " and qs = 2  and xrv > 0"
                ;
                count = (int) DatabaseUtils.longForQuery(database, query, null);
            }

        }
        else if(qtmt == 9){
            if  ((qns == 17) & (qli==11)){
                query ="SELECT COUNT(*) FROM mainTable where (dph >= " + qdf +
                        " and lv <= " + qlf + " and qs = 2 and qrp = 5) or " +
                        "(dph = 0 and lv <= " + qlf + " and qs = 2  and qrp = 5)"
                        + " or (dph >= " + qdf + " and xrv = 0 and lv <= " + qlf + " and qs = 2  and qrp = 5)" ;
            }
            else if ((qns==16) & (qli==11)){
                query ="SELECT COUNT(*) FROM mainTable where (dph >= " + qdf + " and lv <= " + qlf + " and qs = 2 and xrv > 0  and qrp = 5) " +
                        "or (dph = 0 and lv <= " + qlf +" and qs = 2  and xrv > 0  and qrp = 5)"     ;

            }
            else if ((qns == 17) & (qli==12)){
                query ="SELECT COUNT(*) FROM mainTable where (dph >= " + qdf + " and lv <= " + qlf + " and qs = 2 and qrp = 5) " +
                        "or (dph >= " + qdf + " and xrv = 0 and lv <= " + qlf + " and qs = 2 and qrp = 5)" ;
            }
            else if ((qns==16) & (qli==12)){
                query ="SELECT COUNT(*) FROM mainTable where dph >= " + qdf + " and lv <= " + qlf +
                        " and qs = 2  and xrv > 0 and qrp = 5"
                ;
            }

            // No matching combination leaves the count at 0.
            if (!query.isEmpty()) {
                count = (int) DatabaseUtils.longForQuery(database, query, null);
            }

        }

        return count;
    }
    /**
     * Takes {dph, lv}: the same rows as getRowsByLevel, but also returning dph, py and mno.
     */
    public Cursor getRowsByDphLevel(int[] integers){
        String where = "(dph = " + integers[0] + " and lv <= " + integers[1] + " )";
        String[] columns = new String[] {"_id","cc","dph","py", "mno"};
        Cursor cursor = database.query(true, "mainTable", columns, where, null,

                null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }
    /**
     * Writes the same dph 4 and mp 0 as resetRow.
     */
    public void resetRowDph(int id){
        String where = "_id =" + id;
        ContentValues values = new ContentValues();
        values.put("dph", 4);
        values.put("mp", 0);
        database.update("mainTable", values, where, null);
    }
    /**
     * Reads rlf, rdf, rns and rli from settings row 1 and counts the rows getRowsInRange returns
     * for the same values. Unlike the candidate filters, these ignore qs and qrp. With the values
     * initTableTwo writes (rlf 1, rdf 1, rns 28, rli 22), it counts rows with lv <= 1 and dph >=
     * 1. An unmatched pair leaves 0.
     */
    public int countRemaining(){
        int rlf = 0;
        int rdf = 0;
        int rns = 0;
        int rli = 0;
        String where = "_id = '1'";
        String[] columns = new String[] {"rlf", "rdf", "rns", "rli"};
        Cursor cursor = database.query(true, "tableTwo", columns, where, null,
                null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            rlf = cursor.getInt(0);
            rdf = cursor.getInt(1);
            rns = cursor.getInt(2);
            rli = cursor.getInt(3);
            cursor.close();
        }
        String query = "";
        int count = 0;
        // rns 28 accepts any xrv, while 29 requires xrv > 0. rli 21 also accepts rows with dph =
        // 0, while 22 does not.
        if  ((rns == 28) & (rli==21)){
            query ="SELECT COUNT(*) FROM mainTable where (dph >= " + rdf + " and lv <= " + rlf + ") or " +
                    "(dph = 0 and lv <= " + rlf + " ) or (dph >= " + rdf + " and xrv = 0 and lv <= " + rlf + " ) " ;
            count = (int) DatabaseUtils.longForQuery(database, query, null);
        }
        else if ((rli == 21) & (rns==29)){
            query ="SELECT COUNT(*) FROM mainTable where (dph >= " + rdf +
                    " and lv <= " + rlf + " and xrv > 0 ) or (dph = 0 and lv <= " + rlf +
                    " and xrv > 0)"     ;
            count = (int) DatabaseUtils.longForQuery(database, query, null);
        }
        else if ((rns == 28) & (rli==22)){
            query ="SELECT COUNT(*) FROM mainTable where (dph >= " + rdf + " and lv <= " + rlf + ") " +
                    "or (dph >= " + rdf + " and xrv = 0 and lv <= " + rlf + " ) " ;
            count = (int) DatabaseUtils.longForQuery(database, query, null);
        }
        else if ((rns==29) & (rli==22)){
            query ="SELECT COUNT(*) FROM mainTable where dph >= " + rdf +
                    " and xrv > 0 and lv <= " + rlf
                    ;
            count = (int) DatabaseUtils.longForQuery(database, query, null);
        }
        return count;
    }
    /**
     * Takes {rlf, rdf, rns, rli}. An unmatched rns/rli pair leaves where empty, and the query then
     * returns every mainTable row.
     */
    public Cursor getRowsInRange(int[] integers){
        int rlf = integers[0];
        int rdf = integers[1];
        int rns = integers[2];
        int rli = integers[3];
        String where = "";
        String[] columns = new String[] {"_id","cc","dph","py", "mno"};

        if  ((rns == 28) & (rli==21)){
            where ="(dph >= " + rdf + " and lv <= " + rlf + " ) or (dph = 0 and lv <= " + rlf + " ) " +
                    " or (dph >= " + rdf + " and xrv = 0 and lv <= " + rlf + " )" ;
        }
        else if ((rli == 21) & (rns==29)){
            where ="(dph >= " + rdf + " and lv <= " + rlf +
                    " and xrv > 0) or (dph = 0 and lv <= " + rlf +
                    "  and xrv > 0) ";
        }
        else if ((rns == 28) & (rli==22)){
            where ="(dph >= " + rdf + " and lv <= " + rlf + " ) " +
                    "or (dph >= " + rdf + " and xrv = 0 and lv <= " + rlf + " )" ;
        }
        else if ((rns==29) & (rli==22)){
            where ="dph >= " + rdf +
                    " and lv <= " + rlf + "  and xrv > 0"
                    ;
        }

        Cursor cursor = database.query(true, "mainTable", columns, where,
            null,null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * qlf is the lv ceiling in every candidate filter.
     */
    public void setQlf(int number){
        ContentValues values = new ContentValues();
        values.put("qlf", number );
        database.update(secondaryTable, values, primaryWhere, null);
    }
    /**
     * Takes {lv, dph}, the reverse of countByDphAndLevel's {dph, level}, for the same filter.
     */
    public long countByLevelAndDph(int[] info){
        int lv = info[0];
        int dph = info[1];
        String query = "SELECT COUNT(*) FROM mainTable where lv <= " + lv + " and dph = " + dph;
        long count = DatabaseUtils.longForQuery(database, query, null);
        return count;
    }
    /**
     * Indices 0 to 3 are qdf, qlf, qns and qli, and index 13 is qtmt: the five values
     * getRandomCandidate takes, in a different order.
     */
    public Cursor getTableTwoStats(){
        String[] columns = new String[] {"qdf","qlf","qns","qli","mpm","qmrt",
                "qwc","qws","qtc","qtn","qzr","qts","ulv","qtmt"};
        Cursor cursor = database.query(true, "tableTwo", columns, "_id = '1'", null,
                null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }
    /**
     * qdf is the lower dph bound in the candidate filters.
     */
    public void setQdf(int number){
        ContentValues values = new ContentValues();
        values.put("qdf", number );
        database.update(secondaryTable, values, primaryWhere, null);
    }
    /**
     * Counts rows at lv 1 with dph at most 2. The countLevelsOneTo methods that follow widen lv to
     * 1–2, 1–3, 1–4 and 1–5 with the same dph bound.
     */
    public long countLevelOne(){
        String query = "SELECT COUNT(*) FROM mainTable where dph <= 2 and lv = 1";
        long count = DatabaseUtils.longForQuery(database, query, null);
        return count;
    }
    public void setQts(int num){
        ContentValues values = new ContentValues();
        values.put("qts", num);
        database.update(secondaryTable, values, primaryWhere, null);
    }
    public long countLevelsOneToTwo() {
        String query = "SELECT COUNT(*) FROM mainTable where dph <= 2 and (lv = 1 or lv =2)";
        long count = DatabaseUtils.longForQuery(database, query , null);
        return count;
    }
    /**
     * Only 16 and 17 select a candidate filter; any other value makes countCandidates return 0.
     */
    public void setQns(int num){
        ContentValues values = new ContentValues();
        values.put("qns", num);
        database.update(secondaryTable, values, primaryWhere, null);
    }
    public long countLevelsOneToThree() {
        String query = "SELECT COUNT(*) FROM mainTable where dph <= 2 and (lv = 1 or " +
                "lv =2 or lv=3)";
        long count = DatabaseUtils.longForQuery(database, query , null);
        return count;
    }
    /**
     * Only 11 and 12 select a candidate filter.
     */
    public void setQli(int num){
        ContentValues values = new ContentValues();
        values.put("qli", num);
        database.update(secondaryTable, values, primaryWhere, null);
    }
    public long countLevelsOneToFour() {
        String query = "SELECT COUNT(*) FROM mainTable where dph <= 2 and " +
                "(lv = 1 or lv =2 or lv=3 or lv=4)";
        long count = DatabaseUtils.longForQuery(database, query , null);
        return count;
    }
    /**
     * 0 and 9 are the values the candidate queries check; 9 adds the qrp = 5 requirement.
     */
    public void setQtmt(int num){
        ContentValues values = new ContentValues();
        values.put("qtmt", num);
        database.update(secondaryTable, values, primaryWhere, null);
    }
    public long countLevelsOneToFive() {
        String query = "SELECT COUNT(*) FROM mainTable where dph <= 2 and (lv = 1 or " +
                "lv =2 or lv=3 or lv=4 or lv=5)";
        long count = DatabaseUtils.longForQuery(database, query , null);
        return count;
    }
    public void setRlf(int num){
        ContentValues values = new ContentValues();
        values.put("rlf", num);
        database.update(secondaryTable, values, primaryWhere, null);
    }
    /**
     * Sets qs back to 2 on every row where it differs, returning rows marked 5 or 9 to the
     * candidate pool without changing dph, mp or other columns.
     */
    public void resetLockState(){
        ContentValues values = new ContentValues();
        values.put("qs", 2);
        database.update("mainTable", values, "qs != 2", null);
    }
    public void setRdf(int num){
        ContentValues values = new ContentValues();
        values.put("rdf", num);
        database.update(secondaryTable, values, primaryWhere, null);
    }
    public long countQs5() {
        String query = "SELECT COUNT(*) FROM mainTable where qs = 5";
        long count = DatabaseUtils.longForQuery(database, query, null);
        return count;
    }
    /**
     * Only 28 and 29, each paired with rli 21 or 22, select a range filter.
     */
    public void setRns(int num){
        ContentValues values = new ContentValues();
        values.put("rns", num);
        database.update(secondaryTable, values, primaryWhere, null);
    }
    /**
     * Counts rows marked by updateRowState (9) or updateRowStats (5).
     */
    public long countQs9Or5() {
        String query = "SELECT COUNT(*) FROM mainTable where qs = 9 or qs = 5";
        long count = DatabaseUtils.longForQuery(database, query, null);
        return count;
    }
    public void setRli(int num){
        ContentValues values = new ContentValues();
        values.put("rli", num);
        database.update(secondaryTable, values, primaryWhere, null);
    }
    /**
     * Index 6 is dgit, the value setDgit writes.
     */
    public Cursor getTableTwoSettings(){
        String[] columns = new String[] {"qtc","qtn","qwc","qws","qzr","ulv","dgit"};
        Cursor cursor = database.query(true, "tableTwo", columns, "_id = '1'", null,
                null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }
    public void setUlv(int num){
        ContentValues values = new ContentValues();
        values.put("ulv", num );
        database.update(secondaryTable, values, primaryWhere, null);
    }
    public void setDgit(long epoch){
        ContentValues values = new ContentValues();
        values.put("dgit", epoch );
        database.update(secondaryTable, values, primaryWhere, null);
    }

    // Helper backed by the bundled "MyDb" asset database.
    private static class AssetDbHelper extends SQLiteAssetHelper {
        /**
         * Passes version 7 to SQLiteAssetHelper's version check on open. The null factory selects
         * the default cursor factory.
         */
        AssetDbHelper(Context context){
            super(context, "MyDb", null, 7);
        }
    }
}
