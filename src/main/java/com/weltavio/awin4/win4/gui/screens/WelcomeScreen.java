/*
 * Runs the welcome screen: a title, a touchable greeting picture, a play symbol, themed
 * decorations, particle effects and two sets of ten animated sprites that follow spline paths
 * defined by the theme. create builds the actor tree once. show puts the WelcomeState back to INIT
 * and registers this screen as its listener. The go_init handler rebuilds every path from the
 * current theme, schedules the sprites with staggered delays and ends by moving the state to
 * PARTICLE. Touching the greeting, pressing the play symbol or pressing the back key each set the
 * state to LEAVE, and the go_leave handler switches to the advert or menu screen. update advances
 * the state before the stage's actions, tick refreshes every actor's theme, and gfx draws.
 */
package com.weltavio.awin4.win4.gui.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.CatmullRomSpline;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.weltavio.awin4.Config;
import com.weltavio.awin4.common.gui.actions.PathCacheAction;
import com.weltavio.awin4.common.gui.actions.VisibilityAction;
import com.weltavio.awin4.common.gui.actor.AnimatedTextureActor;
import com.weltavio.awin4.common.gui.actor.ParticleActor;
import com.weltavio.awin4.common.gui.actor.SymbolActor;
import com.weltavio.awin4.common.gui.actor.TextureActor;
import com.weltavio.awin4.common.gui.actor.interfaces.ButtonInterface;
import com.weltavio.awin4.common.gui.game.AdvancedGame;
import com.weltavio.awin4.common.gui.screen.ScreenStage;
import com.weltavio.awin4.common.theme.PathProperty;
import com.weltavio.awin4.common.theme.Theme;
import com.weltavio.awin4.common.util.Rnd;
import com.weltavio.awin4.common.util.SplineCache;
import com.weltavio.awin4.themer.SpecialDecoHandler;
import com.weltavio.awin4.win4.game.WelcomeState;
import com.weltavio.awin4.win4.game.WelcomeStateEnum;
import com.weltavio.awin4.win4.game.WelcomeStateInterface;
import com.weltavio.awin4.win4.game.WorldState;

import java.util.List;
import java.util.Random;

public class WelcomeScreen extends ScreenStage implements ButtonInterface, WelcomeStateInterface {

    private static final int DECO_STAR1 = 0;
    private static final int DECO_STAR2 = 1;
    private static final int SYMBOL_PLAY = 0;
    /**
     * Total sprites per colour. The first NO_ANIM_ACTORS - NO_ANIM_ACTORS_ROUND of them (indices 0
     * and 1) follow the open path, and the remaining NO_ANIM_ACTORS_ROUND (indices 2 to 9) follow
     * the round path.
     */
    private static final int NO_ANIM_ACTORS = 10;
    private static final int NO_ANIM_ACTORS_ROUND = 8;
    private static final int SPECIAL_ACTORS = 10;
    private Group topGroup;
    private TextureActor titleActor;
    private TextureActor greetingsActor;
    private Group pictureGroup;
    private Group specialGroup;
    private Group redGroup;
    private Group yellowGroup;
    private Group particleGroup;
    private Group symbolGroup;
    /**
     * Filled by SpecialDecoHandler.createActors and may hold null slots, so every loop over it
     * checks for null.
     */
    private TextureActor specialActors[];
    private PathCacheAction pathActionsDeco[];
    private PathCacheAction pathActionRed[];
    private PathCacheAction pathActionYellow[];
    private PathCacheAction pathActionYellowRound[];
    private PathCacheAction pathActionRedRound[];
    private PathCacheAction pathActionMoving;
    private AnimatedTextureActor animRed[];
    private AnimatedTextureActor animYellow[];
    private ParticleActor particleMoving;
    private ParticleActor particleBg;
    private ParticleActor particlesDeco[];
    private SymbolActor symbolActors[];
    private SplineCache splineParticleCache;
    private SplineCache splineParticleCacheCircleLeft;
    private SplineCache splineParticleCacheCircleRight;
    private SplineCache splineRedAnimCache;
    private SplineCache splineYellowAnimCache;
    private SplineCache splineRedRoundAnimCache;
    private SplineCache splineYellowRoundAnimCache;
    private WelcomeState welcomeState;
    private ShapeRenderer debugShapeRenderer = null;
    private List<CatmullRomSpline<Vector2>> debugSpline = null;

    public WelcomeScreen(AdvancedGame game) {
        super(game);
    }

    @Override
    public void create() {
        super.create();
        Random rnd = Rnd.instance().rnd();

        topGroup = new Group();
        stage.addActor(topGroup);

        // In scene2d, children added to a group later are drawn on top of earlier ones. The
        // addition order below is therefore the layering: background, title, pictures, special
        // decos, symbols, red sprites, yellow sprites, particles.
        topGroup.addActor(backActor);

        titleActor = new TextureActor("title");
        titleActor.setVisible(true);
        topGroup.addActor(titleActor);

        pictureGroup = new Group();
        topGroup.addActor(pictureGroup);

        // Separate group for the special decos, drawn above the picture group.
        specialGroup = new Group();
        topGroup.addActor(specialGroup);

        greetingsActor = new TextureActor("greetings(welcome)");
        pictureGroup.addActor(greetingsActor);
        // Make sure to add a touch event listener so we spot any touch
        greetingsActor.setTouchable(Touchable.enabled);
        greetingsActor.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true claims the touch. Scene2d only delivers the matching touchUp to a
                // listener whose touchDown returned true, so without this the release below would
                // never fire.
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // On touch release, we want to move state to leave...
                welcomeState.set(WelcomeStateEnum.LEAVE);
            }
        });

        // Create special decos
        SpecialDecoHandler decos = new SpecialDecoHandler();
        // The format pattern yields names numbered with two digits, from 00 up to SPECIAL_ACTORS -
        // 1.
        specialActors = decos.createActors(SPECIAL_ACTORS, "special%02d(welcome)");
        for (int cnt = 0; cnt < specialActors.length; cnt++) {
            if (specialActors[cnt] != null) {
                specialGroup.addActor(specialActors[cnt]);
            }
        }

        particleBg = new ParticleActor("p_bgstars(welcome)", true);
        particleBg.setVisible(true);
        pictureGroup.addActor(particleBg);

        symbolGroup = new Group();

        symbolActors = new SymbolActor[1];
        // The id passed here is the value buttonChanged receives and switches on, so it must stay
        // equal to SYMBOL_PLAY.
        symbolActors[SYMBOL_PLAY] = new SymbolActor("symbolPlay(welcome)", "play", SYMBOL_PLAY);

        for (int cnt = 0; cnt < symbolActors.length; cnt++) {
            symbolActors[cnt].setButtonListener(this);
            symbolGroup.addActor(symbolActors[cnt]);
        }

        topGroup.addActor(symbolGroup);

        redGroup = new Group();
        topGroup.addActor(redGroup);
        animRed = new AnimatedTextureActor[NO_ANIM_ACTORS];
        for (int cnt = 0; cnt < NO_ANIM_ACTORS; cnt++) {
            // The second argument is drawn uniformly from 95 up to, but not including, 105, so
            // each red sprite gets a slightly different value. The phase set next is random in [0,
            // 10000), so the sprites do not animate in lockstep.
            animRed[cnt] = new AnimatedTextureActor("animRed(welcome)", (rnd.nextFloat() * 10.f) + 100.f - 5.f);
            animRed[cnt].setPhase(rnd.nextFloat() * 10000.f);
            redGroup.addActor(animRed[cnt]);
        }


        yellowGroup = new Group();
        topGroup.addActor(yellowGroup);
        animYellow = new AnimatedTextureActor[NO_ANIM_ACTORS];
        for (int cnt = 0; cnt < NO_ANIM_ACTORS; cnt++) {
            animYellow[cnt] = new AnimatedTextureActor("animYellow(welcome)", (rnd.nextFloat() * 10.f) + 100.f - 5.f);
            animYellow[cnt].setPhase(rnd.nextFloat() * 10000.f);
            animYellow[cnt].setPhase(cnt * 100.f);
            yellowGroup.addActor(animYellow[cnt]);
        }

        particleGroup = new Group();
        topGroup.addActor(particleGroup);

        particleMoving = new ParticleActor("p_stars(welcome)", false);
        // The moving particle starts hidden. startParticleUnderline makes it visible once go_init
        // has built its path.
        particleMoving.setVisible(false);
        particleGroup.addActor(particleMoving);

        particlesDeco = new ParticleActor[2];
        particlesDeco[DECO_STAR1] = new ParticleActor("p_stars2(welcome)", false);
        particlesDeco[DECO_STAR2] = new ParticleActor("p_stars3(welcome)", false);
        for (int cnt = 0; cnt < particlesDeco.length; cnt++) {
            particlesDeco[cnt].setVisible(false);
            particleGroup.addActor(particlesDeco[cnt]);
        }

        welcomeState = new WelcomeState();

        if (debugShapeRenderer != null) {
            debugShapeRenderer.dispose();
        }

        // Add key listener to respond to back key...
        topGroup.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode == Input.Keys.BACK) {
                    // Back leaves the welcome screen.
                    welcomeState.set(WelcomeStateEnum.LEAVE);
                }
                return true;
            }
        });

        // Give the top group keyboard focus so its back key listener receives events.
        stage.setKeyboardFocus(topGroup);

    }

    @Override
    protected void delayedResize(float width, float height) {
        super.delayedResize(width, height);
    }

    @Override
    protected void delayedCreate() {
        super.delayedCreate();
    }

    @Override
    public void dispose() {
        super.dispose();
        if (debugShapeRenderer != null) {
            debugShapeRenderer.dispose();
            debugShapeRenderer = null;
        }
        // Only the particle actors are disposed here explicitly. The texture actors are released
        // through whatever super.dispose does.
        particleMoving.dispose();
        particleBg.dispose();

        for (int cnt = 0; cnt < particlesDeco.length; cnt++) {
            particlesDeco[cnt].dispose();
        }
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);

        // The background is stretched to the full viewport with its corner at minus half the width
        // and height. For an 800 by 480 viewport that gives bounds (-400, -240, 800, 480), which
        // fits a camera centred on the origin.
        backActor.setBounds(-camera.viewportWidth / 2, -camera.viewportHeight / 2, camera.viewportWidth, camera.viewportHeight);

        // PARTICLE is the state that go_init leaves behind. Putting it back to INIT sends the
        // screen to the state whose go_init handler rebuilds the paths, so actors are laid out
        // again for the new size. Other states are left alone, so a resize during LEAVE does not
        // undo leaving.
        if (welcomeState.get() == WelcomeStateEnum.PARTICLE) {
            welcomeState.set(WelcomeStateEnum.INIT);
        }
    }

    @Override
    public void show() {
        super.show();

        enter();
    }

    private void enter() {
        welcomeState.set(WelcomeStateEnum.INIT);
        welcomeState.setListener(this);
    }

    @Override
    public void hide() {
        // The listener is detached before the INIT reset below, so that reset is made with no
        // listener attached and does not target this screen's handlers while it is being hidden.
        welcomeState.setListener(null);

        // Reinit the state when leaving the screen.
        welcomeState.set(WelcomeStateEnum.INIT);

        super.hide();
    }

    @Override
    public void pause() {
        super.pause();
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void fling(float velocityX, float velocityY, int button) {
    }

    @Override
    public void buttonChanged(int buttonId) {
        // Only the play symbol exists, so any other id falls through the switch and is ignored.
        switch (buttonId) {
            case SYMBOL_PLAY:
                // When "play" is pressed just leave this screen.
                welcomeState.set(WelcomeStateEnum.LEAVE);
                break;
        }

    }

    @Override
    public void go_particles() {
    }

    @Override
    public void go_input() {
    }

    @Override
    public void go_init() {
        // Every actor is reset and stripped of its actions first. go_init can run more than once
        // per visit, for example after a resize, and old path and delay actions would otherwise
        // keep running alongside the new ones.
        particleMoving.reset();
        particleBg.reset();

        for (int cnt = 0; cnt < particlesDeco.length; cnt++) {
            particlesDeco[cnt].reset();
            particlesDeco[cnt].clearActions();
            particlesDeco[cnt].setVisible(true);
        }

        particleMoving.clearActions();

        for (int cnt = 0; cnt < animRed.length; cnt++) {
            // The sprites are hidden here and only become visible through the VisibilityAction in
            // their scheduled sequence, once their delay has passed.
            animRed[cnt].setVisible(false);
            animRed[cnt].clearActions();
        }

        for (int cnt = 0; cnt < animYellow.length; cnt++) {
            animYellow[cnt].setVisible(false);
            animYellow[cnt].clearActions();
        }

        Vector2 out = new Vector2();
        PathProperty pp = Theme.it().getPath("particlePath(welcome)");
        float speedParticle = pp.speed;
        Vector2 dataSet[] = Theme.it().getPathAsVector2Array(pp);
        // Each of the seven theme paths is handled the same way: its points become a Catmull-Rom
        // spline, looping when the path's continuous flag is set, and the spline is sampled into a
        // SplineCache at pp.samples points. The path's speed is kept to pass to setTime on the
        // matching PathCacheAction.
        CatmullRomSpline<Vector2> splineParticle = new CatmullRomSpline<>(dataSet, pp.continuous);
        splineParticleCache = new SplineCache(splineParticle, pp.samples);

        pp = Theme.it().getPath("particlePathCircleLeft(welcome)");
        float speedParticleCircleL = pp.speed;
        dataSet = Theme.it().getPathAsVector2Array(pp);
        CatmullRomSpline<Vector2> splineParticleCircleL = new CatmullRomSpline<>(dataSet, pp.continuous);
        splineParticleCacheCircleLeft = new SplineCache(splineParticleCircleL, pp.samples);

        pp = Theme.it().getPath("particlePathCircleRight(welcome)");
        float speedParticleCircleR = pp.speed;
        dataSet = Theme.it().getPathAsVector2Array(pp);
        CatmullRomSpline<Vector2> splineParticleCircleR = new CatmullRomSpline<>(dataSet, pp.continuous);
        splineParticleCacheCircleRight = new SplineCache(splineParticleCircleR, pp.samples);

        pp = Theme.it().getPath("redPath(welcome)");
        float speedRed = pp.speed;
        dataSet = Theme.it().getPathAsVector2Array(pp);
        CatmullRomSpline<Vector2> splineRed = new CatmullRomSpline<>(dataSet, pp.continuous);
        splineRedAnimCache = new SplineCache(splineRed, pp.samples);

        pp = Theme.it().getPath("yellowPath(welcome)");
        float speedYellow = pp.speed;
        dataSet = Theme.it().getPathAsVector2Array(pp);
        CatmullRomSpline<Vector2> splineYellow = new CatmullRomSpline<>(dataSet, pp.continuous);
        splineYellowAnimCache = new SplineCache(splineYellow, pp.samples);

        pp = Theme.it().getPath("redPathRound(welcome)");
        float speedRedRound = pp.speed;
        dataSet = Theme.it().getPathAsVector2Array(pp);
        CatmullRomSpline<Vector2> splineRedRound = new CatmullRomSpline<>(dataSet, pp.continuous);
        splineRedRoundAnimCache = new SplineCache(splineRedRound, pp.samples);

        pp = Theme.it().getPath("yellowPathRound(welcome)");
        float speedYellowRound = pp.speed;
        dataSet = Theme.it().getPathAsVector2Array(pp);
        CatmullRomSpline<Vector2> splineYellowRound = new CatmullRomSpline<>(dataSet, pp.continuous);
        splineYellowRoundAnimCache = new SplineCache(splineYellowRound, pp.samples);

        // Set up the moving path once, can then just re-use.
        pathActionMoving = new PathCacheAction(splineParticleCache, false);
        // startParticleUnderline relies on pathActionMoving being assigned, so it must be called
        // after this line.
        pathActionMoving.setTime(speedParticle, true);
        startParticleUnderline();

        // Setup the two deco paths
        pathActionsDeco = new PathCacheAction[2];
        pathActionsDeco[DECO_STAR1] = new PathCacheAction(splineParticleCacheCircleLeft, true);
        pathActionsDeco[DECO_STAR1].setTime(speedParticleCircleL, true);
        particlesDeco[DECO_STAR1].addAction(pathActionsDeco[DECO_STAR1]);

        pathActionsDeco[DECO_STAR2] = new PathCacheAction(splineParticleCacheCircleRight, true);
        pathActionsDeco[DECO_STAR2].setTime(speedParticleCircleR, true);
        particlesDeco[DECO_STAR2].addAction(pathActionsDeco[DECO_STAR2]);

        for (int cnt = 0; cnt < particlesDeco.length; cnt++) {
            // Each deco particle is placed at its path's start point. Otherwise it would show one
            // frame at its old position before the path action first moves it. The same Vector2
            // out is reused for every start position in go_init.
            pathActionsDeco[cnt].getStartPosition(out);
            particlesDeco[cnt].setPosition(out.x, out.y);
        }

        boolean isLandscape = Theme.it().isLandscape();

        // NO_ANIM_ACTORS - NO_ANIM_ACTORS_ROUND is 2, so two yellow sprites take the open path and
        // eight take the round one.
        pathActionYellow = new PathCacheAction[NO_ANIM_ACTORS - NO_ANIM_ACTORS_ROUND];
        pathActionYellowRound = new PathCacheAction[NO_ANIM_ACTORS_ROUND];
        for (int cnt = 0; cnt < pathActionYellow.length; cnt++) {
            int followCnt = cnt;
            pathActionYellow[cnt] = new PathCacheAction(splineYellowAnimCache, false);
            pathActionYellow[cnt].setTime(speedYellow, true);
            pathActionYellow[cnt].setActor(animYellow[followCnt]);
            pathActionYellow[cnt].getStartPosition(out);
            animYellow[followCnt].setPosition(out.x, out.y);
            // The open path is cut short by a tenth for each index. Sprite 0 runs to 1.0 of the
            // path and sprite 1 to 0.9.
            pathActionYellow[cnt].setMaximumPercent(1.f - followCnt * 0.1f);
            if (isLandscape) {
                // Each sequence waits, then shows the sprite, then runs its path. In landscape the
                // delays are 750 * (i + 0.5): 375 for sprite 0 and 1125 for sprite 1. In portrait
                // they are 750 * i: 0 and 750. Delay units are those of the dt given to stage.act
                // in update.
                animYellow[followCnt].addAction(new SequenceAction(new DelayAction(750.f * (followCnt + 0.5f)), new VisibilityAction(true), pathActionYellow[cnt]));
            } else {
                animYellow[followCnt].addAction(new SequenceAction(new DelayAction(750 * followCnt), new VisibilityAction(true), pathActionYellow[cnt]));
            }
        }
        for (int cnt = 0; cnt < pathActionYellowRound.length; cnt++) {
            // Round-path actions are numbered from 0, but they drive sprites from index 2 onward,
            // hence the offset by the open-path count.
            int followCnt = cnt + pathActionYellow.length;
            pathActionYellowRound[cnt] = new PathCacheAction(splineYellowRoundAnimCache, true);
            pathActionYellowRound[cnt].setTime(speedYellowRound, true);
            pathActionYellowRound[cnt].setActor(animYellow[followCnt]);
            pathActionYellowRound[cnt].getStartPosition(out);
            animYellow[followCnt].setPosition(out.x, out.y);
            if (isLandscape) {
                // The round-path delays are the reverse of the open ones. Landscape uses 750 * cnt
                // (0, 750, up to 5250 for cnt 7). Portrait uses 750 * (cnt + 0.5) (375 up to
                // 5625).
                animYellow[followCnt].addAction(new SequenceAction(new DelayAction(750.f * (cnt + 0.f)), new VisibilityAction(true), pathActionYellowRound[cnt]));
            } else {
                animYellow[followCnt].addAction(new SequenceAction(new DelayAction(750.f * (cnt + 0.5f)), new VisibilityAction(true), pathActionYellowRound[cnt]));
            }
        }

        // Set up the red paths
        pathActionRed = new PathCacheAction[NO_ANIM_ACTORS - NO_ANIM_ACTORS_ROUND];
        pathActionRedRound = new PathCacheAction[NO_ANIM_ACTORS_ROUND];
        for (int cnt = 0; cnt < pathActionRed.length; cnt++) {
            int followCnt = cnt;
            pathActionRed[cnt] = new PathCacheAction(splineRedAnimCache, false);
            pathActionRed[cnt].setTime(speedRed, true);
            pathActionRed[cnt].setActor(animRed[followCnt]);
            pathActionRed[cnt].getStartPosition(out);
            animRed[followCnt].setPosition(out.x, out.y);
            // The red sprites use the same scheme as the yellow ones: maximum percent 1.0 and 0.9
            // for the two open-path sprites, and the same orientation-dependent delays.
            pathActionRed[cnt].setMaximumPercent(1.f - followCnt * 0.1f);
            if (isLandscape) {
                animRed[followCnt].addAction(new SequenceAction(new DelayAction(750.f * (followCnt + 0.5f)), new VisibilityAction(true), pathActionRed[cnt]));
            } else {
                animRed[followCnt].addAction(new SequenceAction(new DelayAction(750 * followCnt), new VisibilityAction(true), pathActionRed[cnt]));
            }
        }
        for (int cnt = 0; cnt < pathActionRedRound.length; cnt++) {
            int followCnt = cnt + pathActionRed.length;
            pathActionRedRound[cnt] = new PathCacheAction(splineRedRoundAnimCache, true);
            pathActionRedRound[cnt].setTime(speedRedRound, true);
            pathActionRedRound[cnt].setActor(animRed[followCnt]);
            pathActionRedRound[cnt].getStartPosition(out);
            animRed[followCnt].setPosition(out.x, out.y);
            if (isLandscape) {
                animRed[followCnt].addAction(new SequenceAction(new DelayAction(750.f * (cnt + 0.f)), new VisibilityAction(true), pathActionRedRound[cnt]));
            } else {
                animRed[followCnt].addAction(new SequenceAction(new DelayAction(750.f * (cnt + 0.5f)), new VisibilityAction(true), pathActionRedRound[cnt]));
            }
        }

        // This state is only set at the end of go_init. resize checks for it to decide whether the
        // setup needs redoing.
        welcomeState.set(WelcomeStateEnum.PARTICLE);
    }

    private void startParticleUnderline() {
        Vector2 out = new Vector2();

        // The runnable re-enters this method from a later stage.act call, not from inside the
        // current call stack. Each cycle therefore queues a fresh sequence instead of nesting
        // deeper.
        RunnableAction runaction = Actions.run(new Runnable() {
            @Override
            public void run() {
                particleMoving.clearActions();
                startParticleUnderline();
            }
        });
        particleMoving.setVisible(true);
        particleMoving.clearActions();
        // pathActionMoving is one shared instance reused on every cycle. Resetting it lets it
        // replay from the start instead of counting as already finished.
        pathActionMoving.reset();
        // Run the path, wait, then restart the underline.
        particleMoving.addAction(new SequenceAction(pathActionMoving, new DelayAction(10000.f), runaction));
        pathActionMoving.getStartPosition(out);
        // The particle is moved to the path start right after the sequence is queued, so the first
        // drawn frame is already on the path.
        particleMoving.setPosition(out.x, out.y);
    }

    @Override
    public void go_leave() {
        // Back-key catching is switched off because the screen is being left. This screen's back
        // handling lives in the topGroup listener added in create.
        Gdx.input.setCatchBackKey(false);

        Random rnd = Rnd.instance().rnd();
        WorldState state = (WorldState) game.getWorldState();
        // A random float is drawn on every leave, before the game count is checked. nextFloat is
        // uniform in [0, 1), so the advert screen comes up with probability ADVERT_PROBABILITY,
        // and only once gameCount is strictly greater than ADVERT_MIN_GAME_CNT. Otherwise the menu
        // is shown.
        if (rnd.nextFloat() < Config.ADVERT_PROBABILITY && state.gameCount > Config.ADVERT_MIN_GAME_CNT) {
            Gdx.app.debug(this.getClass().getSimpleName(), "Show Play screen early.");
            game.setScreen(ScreenType.ADVERT);
        } else {
            game.setScreen(ScreenType.MENU);
        }
    }

    @Override
    public void transition(WelcomeStateEnum oldState, WelcomeStateEnum newState) {
    }

    /**
     * Graphics update.
     */
    @Override
    public void gfx(float dt) {
        // The camera is updated after drawing, so any camera change made during this frame is used
        // by the next draw.
        stage.draw();
        camera.update();
    }

    @Override
    protected void tick(float t) {
        super.tick(t);
        // Theme updates run on every tick for every actor, so a theme change reaches the title,
        // greeting, sprites, particles, symbols and special decos without rebuilding the screen.
        titleActor.updateTheme();
        greetingsActor.updateTheme();

        // Update all textures
        for (int cnt = 0; cnt < animRed.length; cnt++) {
            animRed[cnt].updateTheme();
        }

        for (int cnt = 0; cnt < animYellow.length; cnt++) {
            animYellow[cnt].updateTheme();
        }

        particleMoving.updateTheme();
        particleBg.updateTheme();

        for (int cnt = 0; cnt < particlesDeco.length; cnt++) {
            particlesDeco[cnt].updateTheme();
        }

        for (int cnt = 0; cnt < symbolActors.length; cnt++) {
            symbolActors[cnt].updateTheme();
        }

        for (int cnt = 0; cnt < specialActors.length; cnt++) {
            // Null slots from createActors are skipped, as they were when the actors were added in
            // create.
            if (specialActors[cnt] != null) {
                specialActors[cnt].updateTheme();
            }
        }

    }

    /**
     * State update.
     */
    @Override
    public void update(float t, float dt) {
        // The state machine is advanced before the stage acts, so actors cleared or rescheduled by
        // a state change in this step are not moved by their old actions first.
        welcomeState.update(t);
        stage.act(dt);

    }
}
