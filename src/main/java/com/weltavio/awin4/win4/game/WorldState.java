package com.weltavio.awin4.win4.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.weltavio.awin4.Config;
import com.weltavio.awin4.common.logic.BaseWorldState;
import com.weltavio.awin4.win4.input.InputType;
import com.weltavio.awin4.win4.input.WinType;

public class WorldState extends BaseWorldState {
	
	public Board board = null;
	public GameStateEnum pauseState = null; // NOP means continue if game is running
	public int handIntroCount = 0; // if >0 we have a hand hovering over board before first move starts
	public int gameCount = 0; // number of games in this set. resets, when game result is reported
	public int currentPlayer = -1;  // which player is acting in maingame?
	public int startPlayer = -1;   // which player started? flips for multiple games. hand moves to this one first position
	public int[] playerColors = new int[2]; // current set of players color in usage
	public InputType []playerTypes = new InputType[2]; // current set of players playertype in usage
	public int transientMove = -1; // < 0 means no game is ongoing, otherwise this describes the current move
	public int[] levelAi1 = new int[2]; // fixed player levels for Ai1 player per color
	public int[] levelAi2 = new int[2]; // fixed player levels for Ai2 player per color
	
	/**
	 * Rows: AI1 levels 1-3 at 0-2, AI2 levels 1-3 at 3-5, player at 6, and the global AI totals at
	 * 7, one past scoreRows(). Columns follow WON, DRAW, LOSS, POINTS.
	 */
	public int[][] scores = new int[8][4];
	
	public WorldState() {
		playerColors[0] = 1;
		playerColors[1] = 2;
		playerTypes[0] = InputType.PLAYER;
		playerTypes[1] = InputType.AI1;
		currentPlayer = 0;
		startPlayer = 0;
		
		// initialisize AI players
		levelAi1[0] = 1; 
		levelAi1[1] = 2;
		levelAi2[0] = 2; 
		levelAi2[1] = 3;
		
		board = new Board(Config.BOARD_COLS, Config.BOARD_ROWS);
	}
	
	/**
	 * rows are ai1 levels at 0,1,2, then ai2 levels at 3,4,5, then the player at 6
	 */
	public int scoreRows() {
		return 7;
	}
	
	/**
	 * cols is wins, draws, losses, score
	 */
	public int scoreCols() {
		return 4;
	}

	/**
	 * load permanent state in json format from application storage
	 * If not available, return a new default WorldState object
	 */
	public static WorldState load() {
		// Must match the path written by save().
		FileHandle fh = Gdx.files.local(Config.SAVE_FILE);
		WorldState state = null;
		if (!fh.exists()) {
			Gdx.app.log(WorldState.class.getSimpleName(), "Creating new game");
			state = new WorldState();
		} else {
			String text = fh.readString();
			Gdx.app.log(WorldState.class.getSimpleName(), "Loaded file " + fh.name());
			Json json = new Json();
			state = json.fromJson(WorldState.class, text);
		}
		return state;
	}

	/**
	 * save permanent state in json format to application storage
	 */
	public void save() {
		Json json = new Json();  
		String text = json.prettyPrint(this);
		FileHandle fh = Gdx.files.local(Config.SAVE_FILE);
		// false overwrites the previous save instead of appending to it.
		fh.writeString(text, false);
		Gdx.app.log(this.getClass().getSimpleName(), "Wrote file "+fh.name() + " sucess=" + fh.exists());
	}
	
	public void clearScore() {
		for (int i=0;i<scoreRows()+1;i++) { // +1 for ai score
			for (int j=0;j<scoreCols();j++) {
				scores[i][j]=0;
			}
		}
		Gdx.app.log(this.getClass().getSimpleName(), "Score cleared.");
	}
	
	/**
	 * get ai level index for user, given the ai type. shuld only be ai1 or ai2
	 */
	public int aiLevel(InputType ai, int user) {
		// Any type other than AI1 or AI2 yields level 0; user must be 0 or 1.
		return ai == InputType.AI1? levelAi1[user]: 
			   ai == InputType.AI2? levelAi2[user]: 
				   0;
	}
	
	/**
	 * used to globally score wins/draws/losses/points
	 */
	public void setAiScore(WinType result, int v) {
		int col = 0;
		switch (result) {
		case WON: col = 0; break;
		case DRAW: col = 1; break;
		case LOSS: col = 2; break;
		case POINTS: col = 3; break;
		}
		// AI totals live in row scoreRows(), which is 7, outside the rows getScore reaches. A
		// result other than the four listed falls back to column 0, and a null result throws.
		scores[scoreRows()][col] = v;
	}

	/**
	 * used to globally score wins/draws/losses/points
	 */
	public int getAiScore(WinType result) {
		int col = 0;
		switch (result) {
		case WON: col = 0; break;
		case DRAW: col = 1; break;
		case LOSS: col = 2; break;
		case POINTS: col = 3; break;
		}
		return scores[scoreRows()][col];
	}
	
	/**
	 * used to lookup win/draw/loss/points vs playertype
	 */
	public int getScore(InputType type, int level, WinType result){
		// For AI types level must be 1..3, e.g. AI2 level 2 maps to row 2-1+3 = 4; other levels
		// fall outside the array. PLAYER ignores level and uses row 6.
		int row = 0;
		switch (type) {
		case PLAYER: row = 3+3; break;
		case AI1: row = level-1; break;
		case AI2: row = level-1+3; break;
		}
		int col = 0;
		switch (result) {
		case WON: col = 0; break;
		case DRAW: col = 1; break;
		case LOSS: col = 2; break;
		case POINTS: col = 3; break;
		}
		return scores[row][col];
	}
	
	/**
	 * used to set win/draw/loss/points vs playertype
	 */
	public void setScore(InputType type, int level, WinType result, int v){
		// Same row and column mapping as getScore; keep the two in step.
		int row = 0;
		switch (type) {
		case PLAYER: row = 3+3; break;
		case AI1: row = level-1; break;
		case AI2: row = level-1+3; break;
		}
		int col = 0;
		switch (result) {
		case WON: col = 0; break;
		case DRAW: col = 1; break;
		case LOSS: col = 2; break;
		case POINTS: col = 3; break;
		}
		scores[row][col] = v;
	}
}
