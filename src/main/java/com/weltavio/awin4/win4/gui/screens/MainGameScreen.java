/*
 * Runs one screen of a two-player drop-piece board game, where each side is a human or an AI
 * engine, and draws the board, scores, icons and animations with scene2d actors. A GameState
 * machine drives it: each update advances it, it calls back the go_* method of the current state,
 * and transition() starts the animations and board changes for each new state. Moves arrive
 * through receivedGUIMove or receivedAIMove, are stored in WorldState.transientMove, animate
 * during PLAYER_MOVING, and are committed to the Board when the animation ends. Each tick copies
 * the Board and WorldState into the actors, and the scores are saved after every finished game.
 */
package com.weltavio.awin4.win4.gui.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.weltavio.awin4.Config;
import com.weltavio.awin4.ai.engine.AiState;
import com.weltavio.awin4.ai.engine.Engine;
import com.weltavio.awin4.common.gui.actor.SymbolActor;
import com.weltavio.awin4.common.gui.actor.TextureActor;
import com.weltavio.awin4.common.gui.actor.TextureInputActor;
import com.weltavio.awin4.common.gui.actor.interfaces.ButtonInterface;
import com.weltavio.awin4.common.gui.actor.interfaces.TouchInterface;
import com.weltavio.awin4.common.gui.game.AdvancedGame;
import com.weltavio.awin4.common.gui.screen.ScreenStage;
import com.weltavio.awin4.common.theme.Theme;
import com.weltavio.awin4.common.theme.ThemeProperty;
import com.weltavio.awin4.themer.SpecialDecoHandler;
import com.weltavio.awin4.win4.game.Board;
import com.weltavio.awin4.win4.game.GameState;
import com.weltavio.awin4.win4.game.GameStateEnum;
import com.weltavio.awin4.win4.game.GameStateInterface;
import com.weltavio.awin4.win4.game.Move;
import com.weltavio.awin4.win4.game.WorldState;
import com.weltavio.awin4.win4.gui.actions.GravityAction;
import com.weltavio.awin4.win4.gui.actors.BoardBackActor;
import com.weltavio.awin4.win4.gui.actors.BoardFrontActor;
import com.weltavio.awin4.win4.gui.actors.HighLightActor;
import com.weltavio.awin4.win4.gui.actors.PieceActor;
import com.weltavio.awin4.win4.gui.actors.ScoreFontActor;
import com.weltavio.awin4.win4.gui.actors.StarActor;
import com.weltavio.awin4.win4.input.AIInputInterface;
import com.weltavio.awin4.win4.input.InputType;
import com.weltavio.awin4.win4.input.PlayerInputInterface;
import com.weltavio.awin4.win4.input.WinType;

/**
 * Gets board taps, button presses, touches and engine results through the interfaces it
 * implements, and acts on them only when the current GameState allows.
 */
public class MainGameScreen extends ScreenStage implements PlayerInputInterface, GameStateInterface,TouchInterface, ButtonInterface, AIInputInterface {

    private Group topGroup;
    private TextureActor titleActor;

    private Group scoreGroup;
    /**
     * Parent of every gameplay actor. enter() sets its colour to full opacity, and children added
     * later draw on top of earlier ones.
     */
    private Group fadeGroup;
    /**
     * Two score backgrounds, one per player, with fontActors drawn over them. setScoreFonts
     * decides which side shows which tally.
     */
    private TextureActor[] scoreActors;
    private ScoreFontActor[] fontActors;
    /**
     * Indexed by the ICON0_* and ICON1_* constants; updateIcons hides all twelve each tick and
     * then shows the ones that fit.
     */
    private TextureActor[] iconActors;

    private Group starGroup;
    private StarActor[] starActors;
    private TextureActor drawActor;

    private Group pieceGroup;
    /**
     * One actor per board cell, indexed by pieceIndex(row, column).
     */
    private PieceActor[] pieceActors;
    private Actor boardFront;
    private HighLightActor highLightActor;

    /**
     * Reused buffer that board.lastMove fills each tick in boardToActors.
     */
    private Move lastMove = new Move();

    /**
     * Set while an AI is computing the current turn. Cleared when a move is received and on
     * enter(), so go_player_input starts a fresh engine for the next AI turn.
     */
    private Engine engine = null;
    private TextureInputActor handActor;
    private Group arrowGroup;
    private TextureActor[] arrowActors;

    private TextureActor[] specialActors;
    private Group specialGroup;


    private SymbolActor symbolActors[];

    private static final int SYMBOL_UNDO = 0;
    private static final int SYMBOL_MENU = 1;

    /**
     * Ids handed to the SymbolActor buttons and returned through buttonChanged.
     */
    private static final int BUTTON_UNDO = 0;
    private static final int BUTTON_MENU = 1;

    private static final int ICON0_HUMAN = 0;
    private static final int ICON0_AI = 1;
    private static final int ICON0_YELLOW = 2;
    private static final int ICON0_RED = 3;
    private static final int ICON0_HAND = 4;
    private static final int ICON0_WAIT = 5;

    private static final int ICON1_HUMAN = 6;
    private static final int ICON1_AI = 7;
    private static final int ICON1_YELLOW = 8;
    private static final int ICON1_RED = 9;
    private static final int ICON1_HAND = 10;
    private static final int ICON1_WAIT = 11;


    /**
     * pieceGroup's z-index as built in create(). The game-over animation raises the group to 999,
     * and this value puts it back.
     */
    private int piecezIndex;

    private GameState gameState = null;


    public MainGameScreen(AdvancedGame game) {
        super(game);
    }


    /**
     * Builds the actor tree once. The order of addActor calls sets the drawing order: decorations,
     * scores, board back, pieces, board front, highlight, stars, arrows, hand, then buttons.
     */
    @Override
    public void create() {
        super.create();

        topGroup = new Group();
        stage.addActor(topGroup);

        topGroup.addActor(backActor);


        titleActor = new TextureActor("title");
        titleActor.setVisible(true);
        topGroup.addActor(titleActor);

        fadeGroup = new Group();
        topGroup.addActor(fadeGroup);

        specialGroup = new Group();
        fadeGroup.addActor(specialGroup);

        scoreGroup = new Group();

        scoreActors = new TextureActor[2];
        scoreActors[0] = new TextureActor("score0", "score");
        scoreActors[0].setVisible(true);
        scoreGroup.addActor(scoreActors[0]);
        scoreActors[1] = new TextureActor("score1", "score");
        scoreActors[1].setVisible(true);
        scoreGroup.addActor(scoreActors[1]);

        fontActors = new ScoreFontActor[2];
        fontActors[0] = new ScoreFontActor("digitalfont", "score0");
        fontActors[1] = new ScoreFontActor("digitalfont", "score1");
        scoreGroup.addActor(fontActors[0]);
        scoreGroup.addActor(fontActors[1]);

        // The icon set appears twice, once under "icon0" and once under "icon1", so each player's
        // side has its own icons.
        iconActors = new TextureActor[12];
        iconActors[ICON0_HUMAN] = new TextureActor("icon0", "icon_human", 0);
        iconActors[ICON0_AI] = new TextureActor("icon0", "icon_ai", 0);
        iconActors[ICON0_YELLOW] = new TextureActor("icon0", "icon_yellow", 1);
        iconActors[ICON0_RED] = new TextureActor("icon0", "icon_red", 1);
        iconActors[ICON0_HAND] = new TextureActor("icon0", "icon_touch", 2);
        iconActors[ICON0_WAIT] = new TextureActor("icon0", "icon_hourglass", 2);

        iconActors[ICON1_HUMAN] = new TextureActor("icon1", "icon_human", 0);
        iconActors[ICON1_AI] = new TextureActor("icon1", "icon_ai", 0);
        iconActors[ICON1_YELLOW] = new TextureActor("icon1", "icon_yellow", 1);
        iconActors[ICON1_RED] = new TextureActor("icon1", "icon_red", 1);
        iconActors[ICON1_HAND] = new TextureActor("icon1", "icon_touch", 2);
        iconActors[ICON1_WAIT] = new TextureActor("icon1", "icon_hourglass", 2);

        for (int i = 0; i < iconActors.length; i++){
            scoreGroup.addActor(iconActors[i]);
            iconActors[i].setVisible(false);
        }
        fadeGroup.addActor(scoreGroup);


        pieceGroup = new Group();

        pieceActors = new PieceActor[42];

        for (int r = 0; r < Config.BOARD_ROWS; r++) {
            for (int c = 0; c < Config.BOARD_COLS; c++) {
                int i = pieceIndex(r, c);
                pieceActors[i] = new PieceActor(r, c, "yellowPiece(game)", "redPiece(game)");
                pieceGroup.addActor(pieceActors[i]);
            }
        }

        fadeGroup.addActor(new BoardBackActor());
        fadeGroup.addActor(pieceGroup);

        // The front of the board is the touchable actor, and it reports column choices back
        // through this screen.
        boardFront = new BoardFrontActor(this, "yellowPiece(game)");
        boardFront.setTouchable(Touchable.enabled);
        fadeGroup.addActor(boardFront);

        fadeGroup.addActor(highLightActor = new HighLightActor("yellowPiece(game)", "redPiece(game)"));


        starGroup = new Group();
        drawActor = new TextureActor("draw(game)", "draw");
        drawActor.setVisible(false);
        starActors = new StarActor[4];
        for (int i = 0; i < starActors.length; i++) {
            starActors[i] = new StarActor(this);
            starActors[i].setVisible(false);
            starGroup.addActor(starActors[i]);
        }
        starGroup.addActor(drawActor);
        fadeGroup.addActor(starGroup);

        arrowGroup = new Group();
        arrowActors = new TextureActor[Config.BOARD_COLS];
        for (int i = 0; i < arrowActors.length; i++) {
            arrowActors[i] = new TextureActor("arrow", i);
            arrowActors[i].setVisible(true);
            arrowActors[i].setRegion("arrow0000");
            arrowGroup.addActor(arrowActors[i]);
        }
        fadeGroup.addActor(arrowGroup);


        handActor = new TextureInputActor("hand(Game)", "hand", 1, this);
        handActor.setVisible(false);
        fadeGroup.addActor(handActor);


        Group buttonGroup = new Group();
        symbolActors = new SymbolActor[2];
        symbolActors[SYMBOL_UNDO] = new SymbolActor("symbolUndo(game)", "undo2",BUTTON_UNDO);
        symbolActors[SYMBOL_MENU] = new SymbolActor("symbolPause(game)", "return",BUTTON_MENU);
        for (int i = 0; i < symbolActors.length; i++) {
            symbolActors[i].setButtonListener(this);
            buttonGroup.addActor(symbolActors[i]);
        }
        fadeGroup.addActor(buttonGroup);

        // Read after every sibling has been added, so the stored index matches the final layout.
        piecezIndex = pieceGroup.getZIndex();

        // The back key leaves the screen the same way the menu button does. Returning true
        // consumes every key event that reaches this group.
        topGroup.addListener(new InputListener() {

            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode == Input.Keys.BACK) {
                    leave();
                    gameState.set(GameStateEnum.LEAVE);
                }
                return true;
            }
        });


        // Entries may be null, so they are checked here and again in tick().
        specialActors = new SpecialDecoHandler().createActors(10, "special%02d(game)");

        for (int i = 0; i < specialActors.length; i++){
            if (specialActors[i] != null){
                specialGroup.addActor(specialActors[i]);
            }
        }
        // Keyboard focus is needed for the back-key listener on topGroup to receive events.
        stage.setKeyboardFocus(topGroup);
        gameState = new GameState();
    }

    /**
     * Row-major mapping: row 2, column 3 becomes 3 + 2 * BOARD_COLS.
     */
    private int pieceIndex(int r, int c) {
        int idx = c + r * Config.BOARD_COLS;
        return idx;
    }

    @Override
    public void dispose() {

        super.dispose();

    }

    /**
     * Stretches the background over the whole viewport. The camera is centred on the origin, so x
     * starts at minus half the width.
     */
    @Override
    public void resize(int width, int height) {

        super.resize(width, height);

        backActor.setBounds(-camera.viewportWidth / 2, -camera.viewportHeight / 2, camera.viewportWidth, camera.viewportHeight);

    }

    /**
     * Clears the previous state to NOP before enter() picks INIT or the saved pause state.
     */
    @Override
    public void show() {
        super.show();
        gameState.set(GameStateEnum.NOP);
        enter();
    }

    @Override
    public void hide() {
        // Stops state transitions from calling back into a screen that is no longer shown.
        gameState.setListener(null);
        super.hide();
    }

    /**
     * Records where the game stood unless a LEAVE is already in progress; every path that sets
     * LEAVE calls leave() first.
     */
    @Override
    public void pause() {
        super.pause();

        if (gameState.get() != GameStateEnum.LEAVE) {
            leave();
        }
    }

    @Override
    public void resume() {
        super.resume();
    }

    /**
     * atan2 gives the direction in degrees, and an absolute value above 150 means within 30
     * degrees of straight left. The horizontal speed must also be above the theme width, so a
     * swipe with velocityX -2000 and velocityY 300 (about 171.5 degrees) leaves if the width is
     * below 2000.
     */
    @Override
    public void fling(float velocityX, float velocityY, int button) {
        float angle = MathUtils.radiansToDegrees * MathUtils.atan2(velocityY, velocityX);
        if (Math.abs(angle) > 150f && Math.abs(velocityX) > Theme.it().width()) {
            leave();
            gameState.set(GameStateEnum.LEAVE);
        }
    }

    @Override
    public void buttonChanged(int buttonId) {
        if (buttonId == BUTTON_UNDO) {
            gameState.set(GameStateEnum.UNDO);
        }
        if (buttonId == BUTTON_MENU) {
            leave();
            gameState.set(GameStateEnum.LEAVE);
        }
    }

    /**
     * The id is ignored. Acts only in GAME_OVER, and only once starDuration has passed since that
     * state began, so the stars cannot be dismissed at once; it then clears the result display and
     * starts the falling-pieces animation.
     */
    @Override
    public void touched(int id) {

        float dt = time() - gameState.transitionTime();
        if (gameState.get().equals(GameStateEnum.GAME_OVER) && dt > Theme.it().starDuration) {
            leave_game_over();
            gameState.set(GameStateEnum.GAME_OVER_ANIM);
        }
    }


    /**
     * A column is accepted only while waiting for input, when it lies in range, when isRowFree
     * reports space, and when the current player is human. Storing it and moving to PLAYER_MOVING
     * makes transition() start the drop animation.
     */
    @Override
    public void receivedGUIMove(int move) {
        WorldState state = (WorldState) game.getWorldState();
        Board board = state.board;
        boolean validMove = move >= 0 && move < Config.BOARD_COLS;
        boolean validRow = false;
        if (validMove) {
            validRow = board.isRowFree(move);
        }

        if (gameState.get().equals(GameStateEnum.PLAYER_INPUT) && validMove && validRow) {
            InputType type = state.playerTypes[state.currentPlayer];
            if (type != InputType.PLAYER) {
                return;
            }
            state.transientMove = move;
            gameState.set(GameStateEnum.PLAYER_MOVING);
        }
        // Runs on every board tap, so tapping the board also dismisses a finished game through
        // touched().
        touched(3);
    }

    /**
     * Callback from the engine started in go_player_input. The engine reference is dropped at
     * once, whether or not the move is accepted.
     */
    @Override
    public void receivedAIMove(int move) {
        Gdx.app.log(this.getClass().getSimpleName(), "Received AI move " + move);
        engine = null;
        WorldState state = (WorldState)  game.getWorldState();
        boolean validMove = move >= 0 && move < Config.BOARD_COLS;

        if (gameState.get().equals(GameStateEnum.PLAYER_INPUT) && validMove  ) {
            InputType type = state.playerTypes[state.currentPlayer];
            // Ignores a result that arrives after control has passed to a human.
            if ( type != InputType.AI1 && type != InputType.AI2) {
                return;
            }
            state.transientMove = move;
            gameState.set(GameStateEnum.PLAYER_MOVING);
        }
    }

    /**
     * If the theme for this screen is not loaded yet nothing changes and the state stays INIT.
     * Otherwise it starts a new game: counts it, hands the first turn to startPlayer, clears the
     * board and resets every piece actor.
     */
    @Override
    public void go_init() {
        if (Theme.it().isLoaded(id())){
            WorldState state = (WorldState) game.getWorldState();
            Board board = state.board;
            state.gameCount++;
            state.currentPlayer = state.startPlayer;
            // Undoes the raised z-index left from a game-over animation.
            pieceGroup.setZIndex(piecezIndex);
            board.clear();

            for (int i = 0; i < pieceActors.length; i++) {
                pieceActors[i].setState(PieceActor.State.THEME_CONTOLLED);
                pieceActors[i].setColor(0);
            }
            highLightActor.unmark();
            gameState.set(GameStateEnum.PLAYER_INPUT);
        }
    }

    /**
     * Runs once per update while a turn is open.
     */
    @Override
    public void go_player_input() {
        WorldState state = (WorldState) game.getWorldState();
        int player = state.currentPlayer;

        // The hint hand appears only after handDuration has passed in this state, and only for a
        // human.
        if (time() - gameState.transitionTime() > Theme.it().handDuration) {
            if (state.playerTypes[player] == InputType.PLAYER) {
                handActor.setVisible(true);
            }
        }

        // transition() disables undo on every state change, so it is re-enabled here each update.
        // With two humans one move is enough; with a human on turn there must be at least two
        // moves, because undo then also takes back the AI reply.
        Board board = state.board;
        if (board.moves().size() > 0 ) {
            if (state.playerTypes[player] == InputType.PLAYER && state.playerTypes[1-player] == InputType.PLAYER) {
                symbolActors[SYMBOL_UNDO].setEnabled(true);
            }
        }
        if (board.moves().size() > 1 ) {
            if (state.playerTypes[player] == InputType.PLAYER ) {
                symbolActors[SYMBOL_UNDO].setEnabled(true);
            }
        }

        // The engine is created once per AI turn and then stepped each update until it reports
        // through receivedAIMove.
        if (state.playerTypes[player] == InputType.AI1 || state.playerTypes[player] == InputType.AI2 ) {
            if (engine == null) {
                engine = new Engine(this);
                int level = 0;

                if (state.playerTypes[player] == InputType.AI1) {
                    level = state.levelAi1[player];
                } else if (state.playerTypes[player] == InputType.AI2) {
                    level = state.levelAi2[player];
                }

                // winRatio stays 1 unless a human is the opponent and at least five results are
                // stored for this AI type and level. For example, 3 won, 1 draw and 1 loss give 3
                // / 5 = 0.6.
                AiState aistate = new AiState();
                aistate.winRatio = 1f;
                if (state.playerTypes[1 - player] == InputType.PLAYER) {
                    int pWon = state.getScore(state.playerTypes[player], level, WinType.WON);
                    int pDraw = state.getScore(state.playerTypes[player], level, WinType.DRAW);
                    int pLoss = state.getScore(state.playerTypes[player], level, WinType.LOSS);

                    int pSum = pWon + pDraw + pLoss;
                    if (pSum >= 5) {
                        double winRatio = pWon / (double) pSum;
                        aistate.winRatio = winRatio;
                    }
                }

                aistate.level = level;
                aistate.aiType = state.playerTypes[player];
                aistate.board = board;
                aistate.currentPlayerColor = state.playerColors[player];

                engine.start(aistate);

            }
            engine.update();
        }
    }

    /**
     * Shows each player's type icon and colour icon (colour 1 shows the yellow icon, 2 the red
     * one). During PLAYER_INPUT it also shows a hand for a human on turn or an hourglass for an AI
     * on turn.
     */
    private void updateIcons(){
        WorldState state = (WorldState) game.getWorldState();
        for (int i = 0; i < iconActors.length; i++) {
            iconActors[i].setVisible(false);
        }

        if (state.playerTypes[0] == InputType.AI1 || state.playerTypes[0] == InputType.AI2) {
            iconActors[ICON0_AI].setVisible(true);
        } else if (state.playerTypes[0] == InputType.PLAYER) {
            iconActors[ICON0_HUMAN].setVisible(true);
        }

        if (state.playerTypes[1] == InputType.AI1 || state.playerTypes[1] == InputType.AI2) {
            iconActors[ICON1_AI].setVisible(true);
        } else if (state.playerTypes[1] == InputType.PLAYER) {
            iconActors[ICON1_HUMAN].setVisible(true);
        }

        if (state.playerColors[0] == 1) {
            iconActors[ICON0_YELLOW].setVisible(true);
        } else if (state.playerColors[0] == 2) {
            iconActors[ICON0_RED].setVisible(true);
        }

        if (state.playerColors[1] == 1) {
            iconActors[ICON1_YELLOW].setVisible(true);
        } else if (state.playerColors[1] == 2) {
            iconActors[ICON1_RED].setVisible(true);
        }

        if (gameState.get().equals(GameStateEnum.PLAYER_INPUT)) {
            if (state.currentPlayer == 0 && state.playerTypes[0] == InputType.PLAYER){
                iconActors[ICON0_HAND].setVisible(true);
            } else if (state.currentPlayer == 0){
                iconActors[ICON0_WAIT].setVisible(true);
            }
            if (state.currentPlayer == 1 && state.playerTypes[1] == InputType.PLAYER){
                iconActors[ICON1_HAND].setVisible(true);
            } else if (state.currentPlayer == 1){
                iconActors[ICON1_WAIT].setVisible(true);
            }
        }
    }

    /**
     * Sets the screen up to handle input. A stored pauseState resumes the interrupted state and is
     * then cleared; without one a new game starts.
     */
    protected void enter() {
        WorldState state = (WorldState) game.getWorldState();

        Gdx.input.setCatchBackKey(true);
        gameState.setListener(this);
        fadeGroup.setColor(1f, 1f, 1f, 1f);

        engine =  null;

        if (state.pauseState == null) {
            gameState.set(GameStateEnum.INIT);
        } else {
            gameState.set(state.pauseState);
            state.pauseState = null;
        }
    }

    /**
     * Brings any state in progress to a stable end before the screen goes away, then stores the
     * state to resume. The checks are sequential and each rereads the state, so committing a move
     * that ends the game also runs the game-over cleanup.
     */
    protected void leave() {
        WorldState state = (WorldState) game.getWorldState();

        if (gameState.get().equals(GameStateEnum.PLAYER_MOVING)) {
            leave_player_moving();
        }


        if (gameState.get().equals(GameStateEnum.GAME_OVER)) {
            leave_game_over();
        }

        if (gameState.get().equals(GameStateEnum.GAME_OVER_ANIM)) {
            leave_game_over_anim();
        }

        // Nothing is stored for INIT or an empty board, so the next enter() starts fresh.
        state.pauseState = null;
        if (!gameState.get().equals(GameStateEnum.INIT) && state.board.size() > 0) {
            state.pauseState = gameState.get();
        }
    }

    /**
     * Commits the move 50 time units after the drop animation's nominal length, so the animation
     * has finished first.
     */
    @Override
    public void go_player_moving() {

        if (time() - gameState.transitionTime() > Theme.it().pieceAnimationDuration + 50) {
            leave_player_moving();
        }
    }

    /**
     * Ends a drop: it settles the animated actor, applies the move to the Board, and passes the
     * turn or ends the game.
     */
    private void leave_player_moving() {
        WorldState state = (WorldState) game.getWorldState();
        Board board = state.board;
        // The row must be read before board.move, which fills that cell; it is the same cell whose
        // actor transition() animated.
        int row = board.height(state.transientMove);
        int i = pieceIndex(row, state.transientMove);
        pieceActors[i].setState(PieceActor.State.THEME_CONTOLLED);
        // Clearing actions and resetting scale puts a drop that leave() cut short into its resting
        // state.
        pieceActors[i].clearActions();
        pieceActors[i].setScale(1f);

        int player = state.currentPlayer;
        int color = state.playerColors[player];
        board.move(state.transientMove, color);
        // -1 marks "no piece in flight", which boardToActors uses to choose the arrow.
        state.transientMove = -1;

        int winner = board.getWinner(null);
        // A negative winner means play continues; any other value ends the game, including a draw.
        if (winner < 0) {
            state.currentPlayer = board.swapPlayer(state.currentPlayer);
            gameState.set(GameStateEnum.PLAYER_INPUT);
        } else {
            recordResult();
            gameState.set(GameStateEnum.GAME_OVER);
        }
    }

    /**
     * Updates the persisted tallies for the finished game, switches who starts next, and saves.
     */
    private void recordResult(){
        WorldState state = (WorldState) game.getWorldState();
        Board board = state.board;

        int winner = board.getWinner(null);
        Gdx.app.log(this.getClass().getSimpleName(), "Game over, player " + winner + " won game #" + state.gameCount);

        InputType us = state.playerTypes[0];
        InputType opponent = state.playerTypes[1];

        // Results are stored under the AI's type and level. The winner is a colour, so it is
        // matched against the players' colours: with the human as player 0, player 0's colour
        // counts as WON and player 1's as LOSS; a win adds 3 points, a draw 1, a loss 0.
        if (us == InputType.PLAYER) {
            int level = state.aiLevel(opponent, 1);
            WinType result;
            if (winner == state.playerColors[0]) {
                result = WinType.WON;
            } else if (winner == state.playerColors[1]) {
                result = WinType.LOSS;
            } else {
                result = WinType.DRAW;
            }

            int sc = state.getScore(opponent, level, result);
            state.setScore(opponent, level, result, sc + 1);

            int pts = state.getScore(opponent, level, WinType.POINTS);
            if (result == WinType.WON) {
                pts += 3;
            } else if (result == WinType.DRAW) {
                pts += 1;
            }
            state.setScore(opponent, level, WinType.POINTS, pts);

        } else if (us != InputType.PLAYER && opponent == InputType.PLAYER) {
            int level = state.aiLevel(us, 0);
            WinType result;
            if (winner == state.playerColors[0]) {
                result = WinType.LOSS;
            } else if (winner == state.playerColors[1]) {
                result = WinType.WON;
            } else {
                result = WinType.DRAW;
            }

            int sc = state.getScore(us, level, result);
            state.setScore(us, level, result, sc + 1);

            int pts = state.getScore(us, level, WinType.POINTS);
            if (result == WinType.WON) {
                pts += 3;
            } else if (result == WinType.DRAW) {
                pts += 1;
            }
            state.setScore(us, level, WinType.POINTS, pts);

        } else if (us != InputType.PLAYER && opponent != InputType.PLAYER) {

            WinType result;
            if (winner == state.playerColors[0]) {
                result = WinType.WON;
            } else if (winner == state.playerColors[1]) {
                result = WinType.LOSS;
            } else {
                result = WinType.DRAW;
            }

            int sc = state.getAiScore(result);
            state.setAiScore(result, sc + 1);
        }


        // The first turn alternates between players from one game to the next.
        state.startPlayer = board.swapPlayer(state.startPlayer);

        state.save();
    }


    /**
     * Shows the hand after handDuration to hint that a tap continues.
     */
    @Override
    public void go_game_over() {

        if (time() - gameState.transitionTime() > Theme.it().handDuration) {
            handActor.setVisible(true);
        }



        WorldState state = (WorldState) game.getWorldState();

        InputType us = state.playerTypes[0];
        InputType opponent = state.playerTypes[1];

        // With two AI players nobody taps, so the game-over display is dismissed by itself
        // AUTOPLAY_TIME after the hand appears.
        if (us != InputType.PLAYER && opponent != InputType.PLAYER && time() - gameState.transitionTime() > Theme.it().handDuration + Config.AUTOPLAY_TIME){
            // touched() still applies its own starDuration check.
            touched(2);
        }

    }


    /**
     * Raises the pieces above the other fadeGroup children while their GravityActions run.
     */
    @Override
    public void go_game_over_anim() {
        pieceGroup.setZIndex(999);

        int cntActions = 0;
        for (int i = 0; i < pieceActors.length; i++) {
            if (pieceActors[i].getActions().size > 0) {
                cntActions++;
            }
        }

        // Ends when no piece has actions left, or after 5000 time units as a bound if some action
        // never finishes.
        if (cntActions == 0 || time() - gameState.transitionTime() > 5000f) {
            leave_game_over_anim();
        }
    }

    /**
     * Removes the result display. A disabled board makes boardToActors mark the last move with
     * colour 0.
     */
    private void leave_game_over() {
        WorldState state = (WorldState) game.getWorldState();
        Board board = state.board;

        for (int i = 0; i < arrowActors.length; i++) {
            arrowActors[i].setRegion("arrow0000");
        }
        highLightActor.unmark();

        board.setDisabled(true);
        for (int i = 0; i < starActors.length; i++) {
            starActors[i].stop();
            starActors[i].setVisible(false);
        }
        drawActor.setVisible(false);
    }

    /**
     * Returns the pieces to their layer and empty colour, then INIT starts the next game.
     */
    private void leave_game_over_anim() {
        pieceGroup.setZIndex(piecezIndex);

        for (int i = 0; i < pieceActors.length; i++) {
            pieceActors[i].clearActions();
            pieceActors[i].setColor(0);
        }
        gameState.set(GameStateEnum.INIT);

    }

    /**
     * Waits until time has moved past the transition, then releases the back key before switching
     * to the menu.
     */
    @Override
    public void go_leave() {

        if (time() - gameState.transitionTime() > 0) {
            Gdx.input.setCatchBackKey(false);
            game.setScreen(ScreenType.MENU);
        }

    }

    /**
     * The board was already rolled back in transition() on entering UNDO, so this only reopens
     * input.
     */
    @Override
    public void go_undo() {

        gameState.set(GameStateEnum.PLAYER_INPUT);
    }

    /**
     * Called on every state change. It first resets the undo button and hand, which the go_*
     * methods re-enable when they apply, then runs the work for the new state.
     */
    @Override
    public void transition(GameStateEnum oldState, GameStateEnum newState) {
        symbolActors[SYMBOL_UNDO].setEnabled(false);
        handActor.setVisible(false);


        WorldState state = (WorldState) game.getWorldState();
        Board board = state.board;

        // Starts the drop: the target cell's actor takes the mover's colour, starts at zero scale
        // halfway between the theme Y positions of rows 6 and 7, grows to full size in a third of
        // the duration, and bounces into its cell over the full duration.
        if (newState == GameStateEnum.PLAYER_MOVING) {
            int r = board.height(state.transientMove);
            int c = state.transientMove;
            int i = pieceIndex(r, c);

            int player = state.currentPlayer;
            int color = state.playerColors[player];
            pieceActors[i].setColor(color);

            float targetX = pieceActors[i].getThemeX(c);
            float targetY = pieceActors[i].getThemeY(r);
            float row7Y = pieceActors[i].getThemeY(7);
            float row6Y = pieceActors[i].getThemeY(6);

            // TRANSIENT leaves the actor to its actions; leave_player_moving sets it back to
            // THEME_CONTOLLED.
            pieceActors[i].setState(PieceActor.State.TRANSIENT);
            ScaleToAction scaleAction = new ScaleToAction();
            MoveToAction moveAction = new MoveToAction();

            pieceActors[i].setScale(0);
            pieceActors[i].setSize(pieceActors[i].getThemeWidth(), pieceActors[i].getThemeHeight());
            pieceActors[i].setPosition(targetX, (row7Y + row6Y) / 2f);

            scaleAction.setScale(1);
            scaleAction.setDuration(Theme.it().pieceAnimationDuration / 3f);

            moveAction.setDuration(Theme.it().pieceAnimationDuration);
            moveAction.setPosition(targetX, targetY);
            moveAction.setInterpolation(new Interpolation.BounceOut(3));

            pieceActors[i].addAction(scaleAction);
            pieceActors[i].addAction(moveAction);

        }


        if (newState == GameStateEnum.GAME_OVER_ANIM) {
            for (int i = 0; i < pieceActors.length; i++) {
                pieceActors[i].addAction(new GravityAction(i));
                pieceActors[i].setState(PieceActor.State.TRANSIENT);
            }
        }


        if (newState == GameStateEnum.GAME_OVER) {

            // getWinner fills this array, and each of the four stars takes one consecutive pair:
            // star i gets data[2i] and data[2i+1].
            int data[] = new int[8];

            int winner = board.getWinner(data);
            if (winner > 0) {
                for (int i = 0; i < starActors.length; i++) {
                    starActors[i].start(data[i + i], data[i + i + 1]);
                    starActors[i].setVisible(true);
                }
            } else {
                ScaleToAction scaleAction = new ScaleToAction();
                MoveToAction moveAction = new MoveToAction();

                moveAction.setDuration(Theme.it().pieceAnimationDuration);
                scaleAction.setDuration(Theme.it().pieceAnimationDuration / 2f);

                // updateTheme is called first so that getX and getY give the themed target before
                // the start position overwrites them.
                drawActor.updateTheme();

                drawActor.setScale(1, 0);

                moveAction.setPosition(drawActor.getX(), drawActor.getY());

                scaleAction.setScale(1);

                ThemeProperty pdm = Theme.it().get("draw_move");
                TextureRegion drawTex = drawActor.getRegion();
                float startX = Theme.it().x(pdm, drawTex);
                float startY = Theme.it().y(pdm, drawTex);
                drawActor.setPosition(startX, startY);
                drawActor.addAction(scaleAction);
                drawActor.addAction(moveAction);

                drawActor.setVisible(true);
            }
        }

        // Removes one move and passes the turn back. If that leaves an AI on turn, a second undo
        // follows, so the human is on turn again. For example, human moves, AI replies, undo: the
        // first undo removes the reply and makes the AI current, and the second removes the
        // human's move and makes the human current.
        if (newState == GameStateEnum.UNDO) {
            board.undo();
            state.currentPlayer = board.swapPlayer(state.currentPlayer);

            if (state.playerTypes[state.currentPlayer] != InputType.PLAYER ) {
                board.undo();
                state.currentPlayer = board.swapPlayer(state.currentPlayer);
            }
        }
    }

    /**
     * Runs every tick and copies board cell values into the piece actors, the last move into the
     * highlight, and the column of interest into the arrows.
     */
    private void boardToActors() {
        WorldState state = (WorldState) game.getWorldState();
        Board board = state.board;
        // update pieces...
        for (int r = 0; r < board.height(); r++) {
            for (int c = 0; c < board.width(); c++) {
                int i = pieceIndex(r, c);
                int col = board.get(r, c);
                pieceActors[i].updateTheme(col);
            }
        }


        board.lastMove(lastMove);
        if (board.isDisabled()) {
            highLightActor.mark(lastMove.row, lastMove.column, 0);
        } else {
            highLightActor.mark(lastMove.row, lastMove.column, lastMove.color);
        }

        // All arrows reset, then at most one is lit. While a piece is in flight, its column is lit
        // by current player index (0 gives arrow0001, 1 gives arrow0002); otherwise the last
        // move's column is lit by its colour.
        for (int i = 0; i < arrowActors.length; i++) {
            arrowActors[i].setRegion("arrow0000");
        }

        if (state.transientMove >= 0) {
            if (state.currentPlayer == 0) {
                arrowActors[state.transientMove].setRegion("arrow0001");
            }
            if (state.currentPlayer == 1) {
                arrowActors[state.transientMove].setRegion("arrow0002");
            }
        } else {
            if (lastMove.color == 1) {
                arrowActors[lastMove.column].setRegion("arrow0001");
            }
            if (lastMove.color == 2) {
                arrowActors[lastMove.column].setRegion("arrow0002");
            }
        }
    }

    @Override
    public void gfx(float dt) {
        stage.draw();
    }

    /**
     * Per-frame refresh: icons and board state first, then theme layout for each actor, then the
     * score text.
     */
    @Override
    protected void tick(float t) {
        super.tick(t);

        updateIcons();

        boardToActors();

        handActor.updateTheme();
        titleActor.updateTheme();

        for (int i = 0; i < scoreActors.length; i++) {
            scoreActors[i].updateTheme();
        }

        for (int i = 0; i < fontActors.length; i++) {
            fontActors[i].updateTheme();
        }

        for (int i = 0; i < arrowActors.length; i++) {
            arrowActors[i].updateTheme();
        }

        for (int i = 0; i < iconActors.length; i++) {
            iconActors[i].updateTheme();
        }

        for (int i = 0; i < symbolActors.length; i++) {
            symbolActors[i].updateTheme();
        }

        for (int i = 0; i < specialActors.length; i++){
            if (specialActors[i] != null) {
                specialActors[i].updateTheme();
            }
        }


        setScoreFonts();
    }

    /**
     * Shows won and lost counts with the draw count on each side. With a human as player 0, side 0
     * shows wins and side 1 losses for that AI type and level. With the AI as player 0 the two
     * sides swap, and two AIs show the shared AI tally.
     */
    private void setScoreFonts(){
        WorldState state = (WorldState) game.getWorldState();

        InputType us = state.playerTypes[0];
        InputType opponent = state.playerTypes[1];

        if (us == InputType.PLAYER) {
            int level = state.aiLevel(opponent, 1);

            int scwon = state.getScore(opponent, level, WinType.WON);
            int scdraw = state.getScore(opponent, level, WinType.DRAW);
            int scloss = state.getScore(opponent, level, WinType.LOSS);

            fontActors[0].setText(scwon, scdraw);
            fontActors[1].setText(scloss, scdraw);

        } else if (us != InputType.PLAYER && opponent == InputType.PLAYER) {
            int level = state.aiLevel(us, 0);

            int scwon = state.getScore(us, level, WinType.WON);
            int scdraw = state.getScore(us, level, WinType.DRAW);
            int scloss = state.getScore(us, level, WinType.LOSS);

            fontActors[1].setText(scwon, scdraw);
            fontActors[0].setText(scloss, scdraw);

        } else if (us != InputType.PLAYER && opponent != InputType.PLAYER) {

            int scwon = state.getAiScore(WinType.WON);
            int scdraw = state.getAiScore(WinType.DRAW);
            int scloss = state.getAiScore(WinType.LOSS);

            fontActors[0].setText(scwon, scdraw);
            fontActors[1].setText(scloss, scdraw);
        }


    }
    /**
     * Advances the state machine before acting the stage, so actions added by a transition begin
     * in the same update.
     */
    @Override
    public void update(float t, float dt) {
        gameState.update(t);
        stage.act(dt);
    }
}
