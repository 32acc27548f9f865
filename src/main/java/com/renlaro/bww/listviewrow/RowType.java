package com.renlaro.bww.listviewrow;

/**
 * Enum for different row type in listview. Which classify all type of row which will display in listview.
 */
public enum RowType {

	PREGAME_ROW, LIVEGAME_ROW, POSTGAME_ROW;
}
