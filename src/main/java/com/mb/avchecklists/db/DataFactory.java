/*
 * Stores checklist data in one SQLite database with four tables: free-text metadata rows,
 * aircraft, sections that point to an aircraft, and items that point to a section. The
 * SQLiteOpenHelper creates the schema in onCreate. open() must run before any other call, because
 * every query goes through the handle it stores. Each add method inserts a row, writes the
 * generated id back onto the passed object, then re-reads the row through the matching get method.
 * The cursorTo* helpers turn cursor rows into model objects by column index. Removal deletes
 * items, then sections, then the aircraft in code.
 */
package com.mb.avchecklists.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mb.avchecklists.db.model.Aircraft;
import com.mb.avchecklists.db.model.Item;
import com.mb.avchecklists.db.model.Metadata;
import com.mb.avchecklists.db.model.Section;

import java.util.ArrayList;
import java.util.List;

public class DataFactory extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "com.mb.avchecklists.db";
    /**
     * Primary key column name used by all four tables; the section and item foreign keys refer to
     * it.
     */
    private static final String COLUMN_ID = "_id";
    private static final String METADATA_TABLE = "metadata";
    private static final String METADATA = "metadata";
    /**
     * The table and its single text column are both named "metadata"; the column is not null, so
     * inserting a Metadata whose text is null fails.
     */
    private static final String METADATA_TABLE_CREATE = "create table " 
        + METADATA_TABLE + " (" 
        + COLUMN_ID + " integer primary key autoincrement, " 
        + METADATA + " text not null) ;";

    /**
     * Column order matters: cursorToMetadata reads by index, so index 0 must stay the id and 1 the text.
     */
    private static final String[] METADATA_TABLE_COLUMNS = {
        COLUMN_ID, METADATA 
    };

    private static final String AIRCRAFT_TABLE = "aircraft";
    private static final String AIRCRAFT_NAME = "name";
    private static final String AIRCRAFT_TABLE_CREATE = "create table " 
        + AIRCRAFT_TABLE + " (" 
        + COLUMN_ID + " integer primary key autoincrement, " 
        + AIRCRAFT_NAME + " text not null) ;";

    /**
     * Index order must match cursorToAircraft: 0 is the id and 1 the name.
     */
    private static final String[] AIRCRAFT_TABLE_COLUMNS = {
        COLUMN_ID, AIRCRAFT_NAME
    };

    private static final String SECTION_TABLE = "section";
    private static final String SECTION_FK = "aircraft_id";
    private static final String SECTION_NAME = "name";
    /**
     * The aircraft_id column holds the owning aircraft's _id. removeAircraft deletes an aircraft's
     * sections itself rather than relying on this constraint.
     */
    private static final String SECTION_TABLE_CREATE = " create table " 
        + SECTION_TABLE + " (" 
        + COLUMN_ID + " integer primary key autoincrement, " 
        + SECTION_FK + " integer, "
        + SECTION_NAME + " text not null, " 
        + " FOREIGN KEY (" + SECTION_FK + ") REFERENCES " 
                + AIRCRAFT_TABLE + " (" + COLUMN_ID +")" + ") ;";

    /**
     * Index order must match cursorToSection: 0 is the id, 1 the aircraft id and 2 the name.
     */
    private static final String[] SECTION_TABLE_COLUMNS = {
        COLUMN_ID, SECTION_FK, SECTION_NAME
    };

    private static final String ITEM_TABLE = "item";
    private static final String ITEM_FK = "section_id";
    private static final String ITEM_NAME = "item_name";
    private static final String ITEM_ACTION = "item_action";
    private static final String ITEM_TABLE_CREATE = " create table " 
        + ITEM_TABLE + " (" 
        + COLUMN_ID + " integer primary key autoincrement, " 
        + ITEM_FK + " integer, "
        + ITEM_NAME + " text not null,"
        + ITEM_ACTION + " text not null,"
        + " FOREIGN KEY (" + ITEM_FK + ") REFERENCES " 
                + SECTION_TABLE + " (" + COLUMN_ID +")" + ") ;";

    /**
     * Index order must match cursorToItem: 0 is the id, 1 the section id, 2 the name and 3 the
     * action.
     */
    private static final String[] ITEM_TABLE_COLUMNS = {
        COLUMN_ID, ITEM_FK, ITEM_NAME, ITEM_ACTION
    };
    
	/**
	 * Null until open() assigns it; every query, insert, update and delete below uses it.
	 */
	private SQLiteDatabase database;
    
	/**
	 * Opens no database here; the file is created or opened on the first getWritableDatabase call
	 * in open(), which runs onCreate when the file is new.
	 */
	public DataFactory(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Returns every metadata row in ascending _id order. On an empty table moveToFirst leaves the
	 * cursor after the last row, so the loop is skipped and an empty list comes back.
	 */
	public ArrayList<Metadata> getMetadata() {
		Cursor cursor = database.query(METADATA_TABLE, METADATA_TABLE_COLUMNS, null, 
				null, null, null, COLUMN_ID);
		
		cursor.moveToFirst();
    	ArrayList<Metadata> metadataList = new ArrayList<Metadata>(cursor.getCount());
    	while (!cursor.isAfterLast()) {
    		Metadata metadata = cursorToMetadata(cursor);
    		metadataList.add(metadata);
    		cursor.moveToNext();
    	}
		
		cursor.close();	
		return metadataList;
	}

    /**
     * Looks the row up by md's id only and ignores its text, reading the first row of the result.
     */
    public Metadata getMetadata(Metadata md) {
        Cursor cursor = database.query(METADATA_TABLE, METADATA_TABLE_COLUMNS, COLUMN_ID+" = ?", 
                new String[] { String.valueOf(md.getId()) }, null, null, null);
        
        cursor.moveToFirst();
        Metadata cursorMetadata = cursorToMetadata(cursor);
        cursor.close();
        return cursorMetadata;
    }

    /**
     * insert returns the new row id, which is set on the argument so getMetadata can read the
     * stored row back.
     */
    public Metadata addMetadata(Metadata metadata) {
        ContentValues values = new ContentValues();
        values.put(METADATA, metadata.getMetadata());
        
        long id = database.insert(METADATA_TABLE, null, values);
        metadata.setId(id);
        return getMetadata(metadata);
    }
    
    /**
     * The re-read goes through getAircraft, which matches by name whenever the name is non-empty.
     * The returned object is therefore the first row the query yields with that name, not
     * necessarily the one just inserted.
     */
    public Aircraft addAircraft(Aircraft aircraft) {
        ContentValues values = new ContentValues();
        values.put(AIRCRAFT_NAME, aircraft.getName());
        
        long id = database.insert(AIRCRAFT_TABLE, null, values);
        aircraft.setId(id);
        return getAircraft(aircraft);
    }

    /**
     * Returns all aircraft ordered by _id; an empty table yields an empty list.
     */
    public ArrayList<Aircraft> getAircraft() {
        Cursor cursor = database.query(AIRCRAFT_TABLE, AIRCRAFT_TABLE_COLUMNS, null, 
            null, null, null, COLUMN_ID);
        
        cursor.moveToFirst();
        ArrayList<Aircraft> aircraftList = new ArrayList<Aircraft>(cursor.getCount());
        while (!cursor.isAfterLast()) {
            Aircraft aircraft = cursorToAircraft(cursor);
            aircraftList.add(aircraft);
            cursor.moveToNext();
        }
        
        cursor.close();    
        return aircraftList;
    }

    /**
     * A non-empty name selects the lookup by name, otherwise by id. For example, a name of "" with
     * id 5 queries _id = 5. When no row matches, the argument itself is returned unchanged. Both
     * branches close the cursor.
     */
    public Aircraft getAircraft(Aircraft aircraft) {
        Cursor cursor = null;
        if (aircraft.getName() != null && aircraft.getName().length() > 0) {
            cursor = database.query(AIRCRAFT_TABLE, AIRCRAFT_TABLE_COLUMNS, 
                AIRCRAFT_NAME+" = ?", new String[] { aircraft.getName() }, 
                null, null, null);
        } else {
            cursor = database.query(AIRCRAFT_TABLE, AIRCRAFT_TABLE_COLUMNS, 
                COLUMN_ID+" = ?", new String[] { String.valueOf(aircraft.getId()) }, 
                null, null, null);
        }
        cursor.moveToFirst();
        Aircraft foundAircraft = aircraft;
        if (!cursor.isAfterLast()) {
            foundAircraft = cursorToAircraft(cursor);
            cursor.close();
        } else {
            cursor.close();
        }
        return foundAircraft;
    }
    
    /**
     * Deletes the aircraft's sections first, and each removeSection deletes its items, so no
     * section or item row is left pointing at the deleted aircraft.
     */
    public void removeAircraft(Aircraft aircraft) {
        List<Section> sections = getSections(aircraft);
        for (Section section : sections) {
            removeSection(section);
        }
        database.delete(AIRCRAFT_TABLE, COLUMN_ID + " = ?", new String[] { String.valueOf(aircraft.getId()) });
    }
    
    /**
     * Returns the sections whose aircraft_id equals the aircraft's id, ordered by _id.
     */
    public ArrayList<Section> getSections(Aircraft aircraft) {
        Cursor cursor = database.query(SECTION_TABLE, SECTION_TABLE_COLUMNS, 
                SECTION_FK+" = ?", new String[] { String.valueOf(aircraft.getId()) },
                null, null, COLUMN_ID);
        
        cursor.moveToFirst();
        ArrayList<Section> sectionList = new ArrayList<Section>(cursor.getCount());
        while (!cursor.isAfterLast()) {
            Section section = cursorToSection(cursor);
            sectionList.add(section);
            cursor.moveToNext();
        }
        
        cursor.close();    
        return sectionList;
    }
    
    /**
     * With a non-empty name the match is on aircraft id plus name, so the same name under two
     * aircraft resolves separately. Otherwise it matches on id. When nothing matches, the argument
     * is returned.
     */
    public Section getSection(Section section) {
        Cursor cursor = null;

        if (section.getName() != null && section.getName().length() > 0) {
            cursor = database.query(SECTION_TABLE, SECTION_TABLE_COLUMNS, 
                    SECTION_FK+" = ? AND " + SECTION_NAME + " = ?", 
                    new String[] { String.valueOf(section.getAircraftId()), section.getName() }, 
                    null, null, null);
        } else {
            cursor = database.query(SECTION_TABLE, SECTION_TABLE_COLUMNS, 
                    COLUMN_ID+" = ?", 
                    new String[] { String.valueOf(section.getId()) }, 
                    null, null, null);
        }
        cursor.moveToFirst();
        Section foundSection = section;
        if (!cursor.isAfterLast()) {
            foundSection = cursorToSection(cursor);
            cursor.close();
        } else {
            cursor.close();
        }
         
        return foundSection;
    }
    
    /**
     * The read-back uses getSection; since a stored name is non-empty, that matches by aircraft id
     * and name rather than by the new id.
     */
    public Section addSection(Section section) {
        ContentValues values = new ContentValues();
        values.put(SECTION_FK, section.getAircraftId());
        values.put(SECTION_NAME, section.getName());
        
        long id = database.insert(SECTION_TABLE, null, values);
        section.setId(id);
        return getSection(section);
    }

    /**
     * Items go before the section row, mirroring removeAircraft's child-first order.
     */
    public void removeSection(Section section) {
        List<Item> items = getItems(section);
        for (Item item : items) {
            removeItem(item);
        }
        database.delete(SECTION_TABLE, COLUMN_ID + " = ?", new String[] { String.valueOf(section.getId()) });
    }

    /**
     * The read-back goes through getItem, which matches on the id just assigned.
     */
    public Item addItem(Item item) {
        ContentValues values = new ContentValues();
        values.put(ITEM_FK, item.getSectionId());
        values.put(ITEM_NAME, item.getName());
        values.put(ITEM_ACTION, item.getAction());
        long id = database.insert(ITEM_TABLE, null, values);
        item.setId(id);
        return getItem(item);
    }

    /**
     * Only the name and action are rewritten; section_id keeps its stored value. An id with no row
     * updates nothing.
     */
    public void updateItem(Item item) {
        ContentValues values = new ContentValues();
        values.put(ITEM_NAME, item.getName());
        values.put(ITEM_ACTION, item.getAction());
        database.update(ITEM_TABLE, values, 
                 COLUMN_ID+" = ?", 
                 new String[] { String.valueOf(item.getId()) });
    }
    
    /**
     * Looks up by id only and maps the first row of the result.
     */
    public Item getItem(Item item) {
        Cursor cursor = database.query(ITEM_TABLE, ITEM_TABLE_COLUMNS, 
                COLUMN_ID+" = ?", 
                new String[] { String.valueOf(item.getId()) }, 
                null, null, null);
        cursor.moveToFirst();
        Item cursorItem = cursorToItem(cursor);
        cursor.close();
        return cursorItem;
    }
    
    /**
     * Returns the items whose section_id equals the section's id, ordered by _id.
     */
    public ArrayList<Item> getItems(Section section) {
        Cursor cursor = database.query(ITEM_TABLE, ITEM_TABLE_COLUMNS, 
                ITEM_FK+" = ?", new String[] { String.valueOf(section.getId()) },
                null, null, COLUMN_ID);
        
        cursor.moveToFirst();
        ArrayList<Item> itemList = new ArrayList<Item>(cursor.getCount());
        while (!cursor.isAfterLast()) {
            Item item = cursorToItem(cursor);
            itemList.add(item);
            cursor.moveToNext();
        }
        
        cursor.close();    
        return itemList;
    }
    
    /**
     * Deletes the single row with this item's id; other items in the section are untouched.
     */
    public void removeItem(Item item) {
        database.delete(ITEM_TABLE, COLUMN_ID + " = ?", new String[] { String.valueOf(item.getId()) });
    }

	/**
	 * Runs once, when open() first creates the database file, and builds all four tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(METADATA_TABLE_CREATE);
        db.execSQL(AIRCRAFT_TABLE_CREATE);
        db.execSQL(SECTION_TABLE_CREATE);
        db.execSQL(ITEM_TABLE_CREATE);
	}

	/**
	 * Empty, so raising DATABASE_VERSION would run this and leave every existing table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/**
	 * Open the database in RW mode.
	 * @throws SQLException
	 */
	public void open() throws SQLException {
		database = this.getWritableDatabase();
	}

	/**
	 * Close the database.
	 */
	@Override
	public void close() {
		database.close();
	}


	/**
	 * Reads by position, relying on METADATA_TABLE_COLUMNS putting the id at 0 and the text at 1.
	 */
	private Metadata cursorToMetadata(Cursor cursor) {
		Metadata metadata = new Metadata();
        metadata.setId(cursor.getLong(0));
        metadata.setMetadata(cursor.getString(1));
		return metadata;
	}

    private Aircraft cursorToAircraft(Cursor cursor) {
        Aircraft aircraft = new Aircraft();
        aircraft.setId(cursor.getLong(0));
        aircraft.setName(cursor.getString(1));
        return aircraft;
    }

    /**
     * Reads by position, relying on SECTION_TABLE_COLUMNS order: id, aircraft id, name.
     */
    private Section cursorToSection(Cursor cursor) {
        Section section = new Section();
        section.setId(cursor.getLong(0));
        section.setAircraftId(cursor.getLong(1));
        section.setName(cursor.getString(2));
        return section;
    }
    
    /**
     * Reads by position, relying on ITEM_TABLE_COLUMNS order: id, section id, name, action.
     */
    private Item cursorToItem(Cursor cursor) {
        Item item = new Item();
        item.setId(cursor.getLong(0));
        item.setSectionId(cursor.getLong(1));
        item.setName(cursor.getString(2));
        item.setAction(cursor.getString(3));
        return item;
    }

}
