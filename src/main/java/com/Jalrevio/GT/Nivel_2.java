/*
 * Runs a level of a shooting game on a zero-gravity Box2D world, where the player's triangle fires
 * shots at hexagons and Line2 enemies in rounds that alternate between the two kinds. show builds
 * the world and three stages: the play field, the HUD controls, and an overlay used when paused or
 * after game over. render then sends each frame either to gameRunning or to an overlay-only
 * update. gameRunning steps the world, and the world calls back into beginContact, which changes
 * score, shots and the endLevel flag; endLevel makes createLevel build the next round in that same
 * frame. When the triangle reports it is finished, dataSave stores the record and shots, the
 * game-over overlay appears, and retry or menu replaces this screen, so hide tears everything
 * down.
 */
package com.Jalrevio.GT;

import static com.Jalrevio.GT.MainGame.GAME_OVER;
import static com.Jalrevio.GT.MainGame.H;
import static com.Jalrevio.GT.MainGame.PAUSE;
import static com.Jalrevio.GT.MainGame.PPM;
import static com.Jalrevio.GT.MainGame.RUNNING;
import static com.Jalrevio.GT.MainGame.W;
import static com.Jalrevio.GT.MainGame.blueC;
import static com.Jalrevio.GT.MainGame.scale;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.color;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sizeTo;

import com.Jalrevio.GT.Shapes.Hexagon;
import com.Jalrevio.GT.Shapes.Line2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * The screen is also the world's ContactListener, so collision callbacks write straight into its
 * fields during world.step.
 */
public class Nivel_2 extends BaseScreen implements ContactListener {
    Button derB, izqB, actionB, pausaB, menuB, retryB, playB;

    /**
     * Takes MainGame's RUNNING, PAUSE or GAME_OVER constants. It is written by the pause and play
     * runnables and by the game-over check, and render reads it every frame.
     */
    int GAME_STATUS;//0 jugando, 1 en pausa, 2 gameover

    Triangulo triangulo;
    Shoot shoot;
    World world;
    Stage stage, camara, pausaStage;
    Array<Vector2> positions;
    Array<Actor> formas;
    /**
     * Set by the first shot contact that scores a hexagon side or lands on "noHit", and cleared by
     * any endContact. It stops further contacts from being counted before some contact ends.
     */
    boolean firstContact;
    float midelta = 0f;
    /**
     * When true, the next gameRunning frame calls createLevel. show sets it true so the first
     * frame builds round 1; beginContact sets it again once formas or lines is empty.
     */
    public boolean endLevel;
    public boolean newR;
    Indicator indicator;
    /**
     * level counts rounds and scales scores (level*2 per hexagon side, level*3 per line) and the
     * Line2 count. va is the value given to hexagons; it rises by one each hexagon round and is
     * capped at 5.
     */
    int level, va;
    /**
     * 1 means the next round uses hexagons, -1 means Line2 enemies. createLevel flips the sign
     * after each round, so odd levels get hexagons and even levels get lines.
     */
    private int MODE;
    Background background;
    GUI gui;
    Array<Line2> lines;
    Label musicL;

    public Nivel_2(final MainGame game) {
        super(game);
    }

    @Override
    public void show() {

        // Every per-run field is reset here because retry builds a new instance and starts it
        // through show. endLevel = true makes the first gameRunning frame call createLevel(1).
        va = 0;
        MODE = 1;
        game.handler.showAds(false);
        endLevel = true;
        newR = false;
        level = 1;
        shoot = null;
        firstContact = false;
        indicator = null;

        world = new World(new Vector2(0f, 0f), true);
        // All three stages share the same W×H virtual size. stage holds the play field, camara
        // holds the HUD and its buttons, and pausaStage holds the pause and game-over overlay.
        stage = new Stage(new FitViewport(W, H));
        camara = new Stage(new FitViewport(W, H));
        pausaStage = new Stage(new FitViewport(W, H));

        background = new Background(game, 2);
        stage.addActor(background);

        gui = new GUI(game);
        gui.setShot(game.shots);
        gui.setScore(0);
        camara.addActor(gui);

        derB = new Button(new SpriteDrawable(new Sprite(game.texUi.get(5))));
        // The width is fixed at 1.5 PPM and the height keeps the texture's aspect ratio. A 100×50
        // drawable gives 1.5 PPM by 0.75 PPM.
        derB.setSize(PPM * 1.5f, (derB.getHeight() / derB.getWidth()) * PPM * 1.5f);

        izqB = new Button(new SpriteDrawable(new Sprite(game.texUi.get(6))));
        izqB.setSize(PPM * 1.5f, (izqB.getHeight() / izqB.getWidth()) * PPM * 1.5f);

        actionB = new Button(new SpriteDrawable(new Sprite(game.texUi.get(7))));
        actionB.setSize(PPM * 1.5f, (actionB.getHeight() / actionB.getWidth()) * PPM * 1.5f);

        pausaB = new Button(new SpriteDrawable(new Sprite(game.texUi.get(3))));
        pausaB.setSize(PPM, (pausaB.getHeight() / pausaB.getWidth()) * PPM);
        // A zero-duration alpha action makes the pause button half transparent straight away.
        pausaB.addAction(alpha(0.5f, 0f));
        pausaB.setPosition(W * 0.9f, H * 0.85f);

        playB = new Button(new SpriteDrawable(new Sprite(game.texUi.get(1))));
        playB.setSize(2 * PPM, 2 * (playB.getHeight() / playB.getWidth()) * PPM);
        playB.setPosition(W * 0.3f - playB.getWidth() * 0.5f, H * 0.5f - playB.getHeight() * 0.5f);
        // In show only playB and menuB go onto the overlay. retryB is placed below but added only
        // by createGameOver, which swaps it in for playB.
        pausaStage.addActor(playB);

        menuB = new Button(new SpriteDrawable(new Sprite(game.texUi.get(2))));
        menuB.setSize(2 * PPM, 2 * (menuB.getHeight() / menuB.getWidth()) * PPM);
        menuB.setPosition(W * 0.7f - menuB.getWidth() * 0.5f, H * 0.5f - menuB.getHeight() * 0.5f);
        pausaStage.addActor(menuB);

        retryB = new Button(new SpriteDrawable(new Sprite(game.texUi.get(0))));
        retryB.setSize(2 * PPM, 2 * (retryB.getHeight() / retryB.getWidth()) * PPM);
        retryB.setPosition(W * 0.3f - retryB.getWidth() * 0.5f, H * 0.4f - retryB.getHeight() * 0.5f);

        izqB.setPosition(W * 0.05f, H * 0.05f);
        derB.setPosition(W * 0.2f, H * 0.05f);
        actionB.setPosition(W * 0.8f, H * 0.05f);

        camara.addActor(izqB);
        camara.addActor(derB);
        camara.addActor(actionB);
        camara.addActor(pausaB);

        triangulo = null;
        formas = new Array<Actor>();
        positions = new Array<Vector2>();
        lines = new Array<Line2>();

        musicL = new Label("Music: Monplaisir", new Label.LabelStyle(game.font, game.font.getColor()));
        musicL.setFontScale(scale * 0.6f);
        // p is the extra height the font scale adds; half of it is added to y to correct the
        // position. For example, a height of 20 with scaleY 1.5 gives p = 10, so y rises by 5.
        float p = (musicL.getHeight() * musicL.getFontScaleY()) - musicL.getHeight();
        musicL.setPosition(W * 0.38f, H * 0.9f + p * 0.5f);
        camara.addActor(musicL);

        // The label fades in over 2 s, stays for 5 s, fades out over 1 s, and then removes itself
        // and clears the field.
        musicL.addAction(sequence(alpha(0f, 0f), alpha(1f, 2f), delay(5f), alpha(0f, 1f), run(new Runnable() {
            @Override
            public void run() {
                musicL.remove();
                musicL = null;
            }
        })));

        // Shoot.active is static and shared by all instances, so it is cleared here so that state
        // left by an earlier instance cannot block firing.
        Shoot.active = false;
        // While running, touches go to camara, where the movement, fire and pause buttons live.
        Gdx.input.setInputProcessor(camara);
        world.setContactListener(this);
        GAME_STATUS = RUNNING;

        // The music is taken from the asset manager, so it must already be loaded; hide stops it
        // and pause pauses it.
        game.manager.get("music/nivel2.mp3", Music.class).play();
        game.manager.get("music/nivel2.mp3", Music.class).setLooping(true);

        // Listeners are attached once per show, after every button exists.
        entrada();
    }

    @Override
    public void render(float delta) {

        if (GAME_STATUS == RUNNING) gameRunning(delta);
        else if (GAME_STATUS == PAUSE) {
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            // Only the overlay acts, so the play field and HUD stay frozen but are still drawn in
            // their dimmed state underneath it.
            pausaStage.act();
            // Menu or retry may have changed the screen during act, and hide disposed the stages.
            if (game.getScreen() != this) return;
            stage.draw();
            camara.draw();
            pausaStage.draw();
        }else if (GAME_STATUS == GAME_OVER) {
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            pausaStage.act();
            // Menu or retry may have changed the screen during act, and hide disposed the stages.
            if (game.getScreen() != this) return;
            stage.draw();
            camara.draw();
            pausaStage.draw();
        }
    }

    /**
     * Builds one Hexagon for each position from crearPos, which gives three, and gives each the
     * current va. formas is replaced each round, so beginContact's indexOf only finds this round's
     * shapes.
     */
    public void crearFormas() {

        formas.clear();
        formas = new Array<Actor>();
        positions.clear();
        positions = crearPos();
        // va rises before the shapes are built, so the first hexagon round uses 1, the second 2,
        // and every round from the fifth uses 5.
        va++;
        va = (va < 5) ? va : 5;

        for (int i = 0; i < positions.size; i++) {
            Hexagon aux = new Hexagon(game, world);
            aux.setVa(va);
            aux.setPosition(positions.get(i).x, positions.get(i).y);
            formas.add(aux);
        }
    }

    /**
     * The Line2 count depends on level: 2 for levels 1–6, 3 for 7–12 and 4 from 13 on. Line rounds
     * fall on even levels, so level 2 gets 2 lines and level 8 gets 3.
     */
    public void crearLines() {
        lines.clear();
        lines = new Array<Line2>();

        int enem = 0;
        if (level >= 13) enem = 4;
        else if (level >= 7) enem = 3;
        else if (level >= 1) enem = 2;

        for (int i = 0; i < enem; i++) {
            Line2 aux = new Line2(game, world);
            lines.add(aux);
        }
    }

    /**
     * Each shape goes onto the play field and its intro starts 0.5 s after the previous one. A
     * start delay of 2.0 gives intros at 2.0, 2.5 and 3.0 s. Every element must be a
     * ShapeTransform for the cast.
     */
    public void presentarFormas(float delay) {
        for (Actor cuad : formas) {
            stage.addActor(cuad);
            ShapeTransform shape = (ShapeTransform) cuad;
            shape.introAnim(delay);
            delay += 0.5f;
        }
    }

    /**
     * Unlike the shapes, all lines share one intro delay and are flagged as in intro.
     */
    public void presentarLines(float delay) {
        for (Line2 line : lines) {
            stage.addActor(line);
            line.introAnim(delay);
            line.setIntro(true);
        }
    }

    /**
     * Makes three positions with x a random whole number of PPM from 1 to 15 inclusive, in rows at
     * y = 4, 6 and 8 PPM (PPM*2*(i+2) for i = 0..2).
     */
    public Array<Vector2> crearPos() {
        Array<Vector2> coords = new Array<Vector2>();
        for (int i = 0; i < 3; i++) {
            float x = MathUtils.random(1, 15) * PPM;
            coords.add(new Vector2(x, PPM * 2 * (i + 2)));
        }
        return coords;
    }

    /**
     * Teardown order: stop the music, destroy the background and GUI, destroy the triangle's body,
     * remove actors, destroy every body's fixtures and then the body, and finally dispose the
     * stages and world. The input processor is cleared before the stages are disposed, so no event
     * reaches a disposed stage.
     */
    @Override
    public void hide() {
        game.manager.get("music/nivel2.mp3", Music.class).stop();

        background.destroy();
        gui.remover();
        gui = null;

        if (triangulo != null) triangulo.destroyBody();

        for (Actor aux : stage.getActors()) aux.remove();
        for (Actor aux : camara.getActors()) aux.remove();

        Array<Body> bodyAux = new Array<Body>();
        // getBodies fills the given array with every body in the world, so shots, items and shapes
        // are all reached, not only the triangle.
        world.getBodies(bodyAux);
        for (Body aux : bodyAux) {
            for (Fixture fixAux : aux.getFixtureList()) aux.destroyFixture(fixAux);
            world.destroyBody(aux);
        }

        formas.clear();
        lines.clear();

        Gdx.input.setInputProcessor(null);
        stage.dispose();
        camara.dispose();
        pausaStage.dispose();
        world.dispose();
    }

    /**
     * Runs the same teardown as hide.
     */
    @Override
    public void dispose() {
        background.destroy();
        gui.remover();
        gui = null;

        if (triangulo != null) triangulo.destroyBody();

        for (Actor aux : stage.getActors()) aux.remove();
        for (Actor aux : camara.getActors()) aux.remove();

        Array<Body> bodyAux = new Array<Body>();
        world.getBodies(bodyAux);
        for (Body aux : bodyAux) {
            for (Fixture fixAux : aux.getFixtureList()) aux.destroyFixture(fixAux);
            world.destroyBody(aux);
        }

        formas.clear();
        lines.clear();

        Gdx.input.setInputProcessor(null);
        stage.dispose();
        camara.dispose();
        pausaStage.dispose();
        world.dispose();
    }

    /**
     * Called when the platform pauses the app. Music and the pause overlay are only started from
     * RUNNING, so an existing pause or game-over screen is left as it is.
     */
    @Override
    public void pause() {

        if (GAME_STATUS == RUNNING) {
            game.manager.get("music/nivel2.mp3", Music.class).pause();
            createPause();
        }
    }

    @Override
    public void resume() {
        super.resume();
    }

    /**
     * Fixtures are told apart by string user data: "shoot", "item", "line2", "hex1"–"hex3",
     * "noHit" and "triangle". The first block handles the shot's contacts and the second the
     * triangle's; one contact can reach both.
     */
    @Override
    public void beginContact(Contact contact) {

        Fixture a = contact.getFixtureA();
        Fixture b = contact.getFixtureB();

        if (a.getUserData() == "shoot" || b.getUserData() == "shoot") {

            // The shot's fixture is found by comparing with shoot.fixture and the other one is the
            // target, so a shoot contact expects shoot to be set.
            Fixture fixA = (a == shoot.fixture) ? a : b;
            Fixture fixB = (fixA == a) ? b : a;

            // The shot is destroyed on any target except an item, so it passes through items.
            if (fixB.getUserData() != "item") shoot.destroy();

            if (fixB.getUserData() == "line2") {
                Line2 line = (Line2) (fixB.getBody().getUserData());
                // A hit line (isHit) transforms, leaves lines, scores level*3 (12 at level 4) and
                // drops an Item worth 20. Any other line contact only shows a spark where the shot
                // is.
                if (line.isHit()) {
                    line.transformAnim();
                    int indice = lines.indexOf(line, true);
                    // The identity lookup makes a second report for a line already removed score
                    // nothing.
                    if (indice >= 0) {
                        lines.removeIndex(indice);
                        gui.addScore(level * 3);
                        gui.mostrarScore(line.getX(), line.getY(), level * 3);
                        int valor = 20;
                        Item item = new Item(game, world);
                        item.setPosition(line.getX(), line.getY());
                        item.setValor(valor);
                        item.introAnim(0.5f);
                        stage.addActor(item);
                        if (lines.size == 0) endLevel = true;
                    }
                } else {
                    float x = fixA.getBody().getPosition().x;
                    float y = fixA.getBody().getPosition().y;
                    stage.addActor(new Spark(game, x, y));
                }

            }

            // Each hexagon side tag scores level*2 only the first time that side is hit
            // (isL1/isL2/isL3 still false), and hitL marks it. At level 3 a new side gives 6
            // points and a repeated side gives 0.
            if (((fixB.getUserData() == "hex1") || (fixB.getUserData() == "hex2") || (fixB.getUserData() == "hex3")) && !firstContact) {

                firstContact = true;
                ShapeTransform form = (ShapeTransform) (fixB.getBody().getUserData());

                if (form.getClass().equals(Hexagon.class)) {
                    Hexagon hex = (Hexagon) (fixB.getBody().getUserData());

                    if (fixB.getUserData() == "hex1") {
                        if (!hex.isL1()) {
                            gui.addScore(level * 2);
                            gui.mostrarScore(hex.getX(), hex.getY(), level * 2);
                        }
                        hex.hitL(1);
                    } else if (fixB.getUserData() == "hex2") {
                        if (!hex.isL2()) {
                            gui.addScore(level * 2);
                            gui.mostrarScore(hex.getX(), hex.getY(), level * 2);
                        }
                        hex.hitL(2);
                    } else if (fixB.getUserData() == "hex3") {
                        if (!hex.isL3()) {
                            gui.addScore(level * 2);
                            gui.mostrarScore(hex.getX(), hex.getY(), level * 2);
                        }
                        hex.hitL(3);
                    }

                    // When the hexagon reports isTrans, it leaves formas and drops a 20-point Item
                    // at its spot. Emptying formas ends the round.
                    if (hex.isTrans()) {
                        Actor actor = (Actor) (fixB.getBody().getUserData());
                        int indice = formas.indexOf(actor, true);
                        if (indice >= 0) {
                            formas.removeIndex(indice);
                            Item item = new Item(game, world);
                            item.setPosition(actor.getX(), actor.getY());
                            item.setValor(20);
                            stage.addActor(item);
                            item.introAnim(1f);
                            if (formas.size == 0) endLevel = true;
                        }
                    }
                }

            } else if (fixB.getUserData() == "noHit" && !firstContact) {

                // A "noHit" contact costs one shot. At zero or fewer the triangle starts its
                // destroy animation, a spark marks the shot, and a hexagon owner has its side hits
                // reset, so partial progress is lost.
                firstContact = true;
                gui.addShot(-1);

                if (gui.getShot() <= 0) triangulo.destroyAnim();

                float x = fixA.getBody().getPosition().x;
                float y = fixA.getBody().getPosition().y;
                stage.addActor(new Spark(game, x, y));
                if (fixB.getBody().getUserData().getClass().equals(Hexagon.class)) {
                    ((Hexagon) (fixB.getBody().getUserData())).resetHit();
                }
            }


        }

        // The triangle dies on touching a line2, but only while its body exists. Touching an item
        // adds the item's value to the score and starts the item's destroy animation.
        if (a.getUserData() == "triangle" || b.getUserData() == "triangle") {

            Fixture fixA = (a == triangulo.trianguloFixture) ? a : b;
            Fixture fixB = (fixA == a) ? b : a;

            if (fixB.getUserData() == "line2" && triangulo.trianguloBody != null) triangulo.destroyAnim();

            else if (fixB.getUserData() == "item") {
                Item item = (Item) (fixB.getBody().getUserData());
                gui.addScore(item.getValor());
                gui.mostrarScore(item.getX(), item.getY(), item.getValor());
                item.destroyAnim();
            }
        }
    }

    @Override
    public void endContact(Contact contact) {
        // Any ending contact clears the flag, including contacts not involving the shot.
        firstContact = false;
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {

    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {

    }

    /**
     * The frame order is: act both stages, step the world (6 velocity and 2 position iterations),
     * which runs beginContact, then keyboard fire, the shot-expiry penalty, round creation and the
     * game-over check, and finally draw.
     */
    public void gameRunning(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act();
        camara.act();
        world.step(delta, 6, 2);

        // ENTER fires like the action button. Checking Shoot.active keeps it to one shot at a
        // time, and body positions are changed from meters to pixels by multiplying by PPM.
        if (!Shoot.active && Gdx.input.isKeyPressed(Input.Keys.ENTER) && triangulo != null && triangulo.isLive()) {
            shoot = new Shoot(world, game);
            stage.addActor(shoot);
            shoot.shootAnimation(triangulo.trianguloBody.getPosition().x * PPM, triangulo.trianguloBody.getPosition().y * PPM);
        }

        // While the active shot has expY set, one shot is taken from the GUI total; at zero or
        // fewer the triangle starts its destroy animation.
        if(Shoot.active && shoot.expY) {
            gui.addShot(-1);
            if (gui.getShot() <= 0) {
                triangulo.destroyAnim();
            }
        }

        // Passes the current level; createLevel then moves the field to the next one.
        if (endLevel) createLevel(level);

        // Game over saves the record and shots, then switches input to pausaStage. GAME_OVER keeps
        // this branch from running again.
        if (triangulo != null) if (triangulo.isFinish()) {
            GAME_STATUS = GAME_OVER;
            Gdx.input.setInputProcessor(pausaStage);
            // The record is stored before createGameOver builds its label from game.recordHex, so
            // a new best shows at once.
            dataSave(true);
            game.handler.showAds(true);
            createGameOver();
        }

        // Drawing comes last, so a round or overlay created this frame appears immediately.
        stage.draw();
        camara.draw();
    }

    public void entrada() {

        //BOTONES PULSADOS
        izqB.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Movement flags are changed only while the triangle is in its normal animation.
                // touchDown returns true so scene2d also sends the matching touchUp, which clears
                // the flag.
                if (triangulo != null) if (triangulo.getAnimation() == Triangulo.Animation.normal)
                    triangulo.Lpressed = true;
                izqB.addAction(color(blueC));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (triangulo != null) if (triangulo.getAnimation() == Triangulo.Animation.normal)
                    triangulo.Lpressed = false;
                izqB.addAction(color(Color.WHITE));
            }
        });

        derB.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (triangulo != null) if (triangulo.getAnimation() == Triangulo.Animation.normal)
                    triangulo.Rpressed = true;
                derB.addAction(color(blueC));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (triangulo != null) if (triangulo.getAnimation() == Triangulo.Animation.normal)
                    triangulo.Rpressed = false;
                derB.addAction(color(Color.WHITE));
            }
        });

        actionB.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A shot is fired only with no active shot and a normal triangle. The button is
                // tinted on every press, even when nothing fires.
                if (!Shoot.active && triangulo != null)

                    if (triangulo.getAnimation() == Triangulo.Animation.normal) {
                        shoot = new Shoot(world, game);
                        stage.addActor(shoot);
                        shoot.shootAnimation(triangulo.trianguloBody.getPosition().x * PPM, triangulo.trianguloBody.getPosition().y * PPM);
                    }
                actionB.addAction(color(blueC));
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                actionB.addAction(color(Color.WHITE));
            }
        });

        pausaB.addListener(new InputListener() {
            // w and h are read when the listener is built, which is the size set in show, so the
            // press always shrinks back to that size.
            float w = pausaB.getWidth();
            float h = pausaB.getHeight();

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                game.manager.get("music/nivel2.mp3", Music.class).pause();
                pausaB.addAction(sizeTo(w * 1.2f, h * 1.2f, 0.1f));
                // Growing by 20% adds 0.2w; moving by -0.1w and -0.1h keeps the button centred
                // while it grows.
                pausaB.addAction(Actions.moveBy(w * -0.1f, h * -0.1f, 0.1f));
                // Touch stays disabled until createPause's runnable turns it back on, so repeated
                // presses can't queue more pauses.
                pausaB.setTouchable(Touchable.disabled);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                pausaB.addAction(Actions.moveBy(w * 0.1f, h * 0.1f, 0.2f));
                pausaB.addAction(sequence(sizeTo(w, h, 0.2f), run(new Runnable() {
                    @Override
                    public void run() {
                        createPause();
                    }
                })));
            }
        });

        playB.addListener(new InputListener() {
            float w = playB.getWidth();
            float h = playB.getHeight();

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                playB.addAction(sizeTo(w * 1.2f, h * 1.2f, 0.1f));
                playB.addAction(Actions.moveBy(w * -0.1f, h * -0.1f, 0.1f));
                playB.setTouchable(Touchable.disabled);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                playB.addAction(Actions.moveBy(w * 0.1f, h * 0.1f, 0.2f));
                playB.addAction(sequence(sizeTo(w, h, 0.2f), run(new Runnable() {
                    @Override
                    public void run() {
                        // Resuming undoes createPause: music plays, both stages return to full
                        // alpha, input goes back to camara and the state returns to RUNNING.
                        game.manager.get("music/nivel2.mp3", Music.class).play();
                        camara.getRoot().getColor().a = 1f;
                        stage.getRoot().getColor().a = 1f;
                        Gdx.input.setInputProcessor(camara);

                        GAME_STATUS = RUNNING;
                        playB.setTouchable(Touchable.enabled);
                    }
                })));
            }
        });

        menuB.addListener(new InputListener() {
            float w = menuB.getWidth();
            float h = menuB.getHeight();

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                menuB.addAction(sizeTo(w * 1.2f, h * 1.2f, 0.1f));
                menuB.addAction(Actions.moveBy(w * -0.1f, h * -0.1f, 0.1f));
                menuB.setTouchable(Touchable.disabled);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                menuB.addAction(Actions.moveBy(w * 0.1f, h * 0.1f, 0.2f));
                menuB.addAction(sequence(sizeTo(w, h, 0.2f), run(new Runnable() {
                    @Override
                    public void run() {
                        // setScreen makes the game call hide on this screen, which disposes the
                        // stages while pausaStage is still acting; this is why render checks
                        // getScreen after act.
                        game.setScreen(new Menu(game));
                    }
                })));
            }
        });

    }

    /**
     * With saveFull, the score replaces recordHex only when it is higher. Shots are always saved
     * with a floor of 5: 2 remaining is saved as 5, while 8 stays 8.
     */
    public void dataSave(boolean saveFull) {

        if (saveFull) {
            if (gui.getScore() > game.recordHex) {
                game.recordHex = gui.getScore();
                game.pref.putInteger("recordHex", gui.getScore());
                game.pref.flush();
            }
        }
        game.shots = gui.getShot();
        game.shots = (game.shots < 5) ? 5 : game.shots;
        game.pref.putInteger("shots", game.shots);
        game.pref.flush();
    }

    /**
     * The delays chain the intros. Level 1 shows its indicator at 0, the triangle at 0.8 and
     * shapes from 2.0. Later hexagon levels show the indicator at 0.8 and shapes from 1.6, because
     * the triangle is created only once. The parameter hides the field, so the increment uses
     * this.level.
     */
    public void createLevel(int level) {

        float delay = (level != 1) ? 0.8f : 0f;

        indicator = new Indicator(game, level, delay);
        camara.addActor(indicator);
        delay += 0.8f;

        if (triangulo == null) {
            triangulo = new Triangulo(game, world);
            triangulo.createBody(8f, 1f);
            triangulo.introAnimacion(delay);
            stage.addActor(triangulo);
            delay += 1.2f;
        }

        if (MODE == 1) {
            crearFormas();
            presentarFormas(delay);
        } else {
            crearLines();
            presentarLines(delay);
        }
        endLevel = false;
        this.level++;

        // Flipping the sign makes the next round the other kind.
        MODE *= -1;
    }

    public void createPause() {

        // camara dims at once while stage fades over 0.2 s. gameRunning keeps running during that
        // fade until the runnable sets GAME_STATUS to PAUSE.
        camara.getRoot().getColor().a = 0.1f;
        stage.getRoot().addAction(sequence(alpha(0.1f, 0.2f), run(new Runnable() {
            @Override
            public void run() {
                pausaB.setTouchable(Touchable.enabled);
                GAME_STATUS = PAUSE;
                Gdx.input.setInputProcessor(pausaStage);

                // Leftover press actions are cleared, and both buttons start fully transparent and
                // fade in over 0.4 s.
                playB.clearActions();
                playB.getColor().a = 0f;
                playB.addAction(sequence(delay(0f), alpha(1f, 0.4f)));

                menuB.clearActions();
                menuB.getColor().a = 0f;
                menuB.addAction(sequence(delay(0f), alpha(1f, 0.4f)));
            }
        })));
    }

    public void createGameOver() {

        // retryB takes playB's place, so the overlay offers only retry and menu.
        playB.remove();
        pausaStage.addActor(retryB);

        camara.getRoot().getColor().a = 0.1f;
        stage.getRoot().getColor().a = 0.1f;

        // The label reads game.recordHex, which dataSave has already raised if this run beat it.
        Label labelScore = new Label("SCORE:  " + gui.getScore() + " \n \nRECORD:  " + game.recordHex, new Label.LabelStyle(game.font, game.font.getColor()));
        labelScore.setTouchable(Touchable.disabled);
        labelScore.setFontScale(scale * 0.65f);
        float p = (labelScore.getHeight() * labelScore.getFontScaleY()) - labelScore.getHeight();
        labelScore.setPosition(W * 0.35f, H * 0.5f + p * 0.5f);
        pausaStage.addActor(labelScore);

        GAME_STATUS = GAME_OVER;
        Gdx.input.setInputProcessor(pausaStage);

        retryB.clearActions();
        retryB.getColor().a = 0f;
        retryB.addAction(sequence(delay(0f), alpha(1f, 0.5f)));

        menuB.clearActions();
        // menuB moves down to 0.4 H to line up with retryB; on pause it sits at 0.5 H.
        menuB.setPosition(W * 0.7f - menuB.getWidth() * 0.5f, H * 0.4f - menuB.getHeight() * 0.5f);
        menuB.getColor().a = 0f;
        // Once menuB has faded in, an interstitial ad is shown through the handler.
        menuB.addAction(sequence(delay(0f), alpha(1f, 0.5f), run(new Runnable() {
            @Override
            public void run() {
                game.handler.showInter();
            }
        })));

        // A fresh listener is added each time this runs. Retry starts a new Nivel_2, whose show
        // resets all state, while hide tears this instance down.
        retryB.addListener(new InputListener() {
            float w = retryB.getWidth();
            float h = retryB.getHeight();

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                retryB.addAction(sizeTo(w * 1.2f, h * 1.2f, 0.1f));
                retryB.addAction(Actions.moveBy(w * -0.1f, h * -0.1f, 0.1f));
                retryB.setTouchable(Touchable.disabled);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                retryB.addAction(Actions.moveBy(w * 0.1f, h * 0.1f, 0.2f));
                retryB.addAction(sequence(sizeTo(w, h, 0.2f), run(new Runnable() {
                    @Override
                    public void run() {
                        labelScore.remove();
                        game.setScreen(new Nivel_2(game));
                    }
                })));
            }
        });
    }
}
