/*
 * Data access for saved lines. Each method builds one statement and runs it synchronously through
 * the saved-numbers LotteryDatabase, which opens and closes a connection for every call. A
 * CursorCallback must therefore finish with its cursor before the method returns. That database's
 * helper must be set before any call.
 */
package data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import database.LotteryDatabase;
import query.CursorCallback;
import query.CursorQueries;
import query.CursorQuery;
import query.DbInsertBuilder;
import query.QueryResult;
import tickets.SavedLine;

/**
 * The user's saved lines in table_mynumbers of saved_nums_db. Reads deliver every row to the
 * callback before they return.
 */
public class LineDao
{
	private static final LotteryDatabase DB = LotteryDatabase.INSTANCE_SAVED_NUMS;

	public void insertAll(List<SavedLine> lines)
	{
		// Rows are converted up front so that all the lines go into a single insert statement.
		ArrayList<ContentValues> rows = new ArrayList<>();
		for (SavedLine line : lines) {
			rows.add(line.toContentValues());
		}
		DB.execute(DbInsertBuilder.insert(SavedLine.TABLE, rows));
	}

	public void saveAll(List<SavedLine> lines)
	{
		insertAll(lines);
	}

	public void queryAll(CursorCallback<Cursor> callback)
	{
		DB.execute(CursorQueries.queryAll(SavedLine.TABLE, callback));
	}

	/** Lines of one game type (0-8). */
	public void loadLines(CursorCallback<Cursor> callback, int gameType)
	{
		// The game type is bound as a parameter rather than spliced into the SQL.
		DB.execute(new CursorQuery("SELECT * FROM " + SavedLine.TABLE + " WHERE game = ?",
				new String[] {String.valueOf(gameType)}, callback));
	}

	public void loadLinesForGame(CursorCallback<Cursor> callback, int gameType)
	{
		loadLines(callback, gameType);
	}

	/** Deletes the lines saved together under one group id. */
	public void deleteGroup(final long groupId)
	{
		DB.execute(new QueryResult("DELETE FROM " + SavedLine.TABLE + " WHERE groupId = " + groupId) {
			@Override
			public void run(SQLiteDatabase db)
			{
				// Deletion binds the group id, and the number of rows removed is not reported.
				db.delete(SavedLine.TABLE, "groupId = ?", new String[] {String.valueOf(groupId)});
			}
		});
	}
}
