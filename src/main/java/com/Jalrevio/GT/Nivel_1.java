/*
 * Runs one play session of a libGDX game on a Box2D world with no gravity. show builds three
 * stages: the play field, the HUD with the control buttons, and the overlay for pause and game
 * over. render then dispatches on GAME_STATUS. While running, each frame acts the stages, steps
 * the world and handles shots, and whenever endLevel is set it calls createLevel. createLevel
 * alternates a wave of Cuadrado shapes with a wave of Line obstacles by flipping MODE between 1
 * and -1. beginContact matches fixture user-data tags to remove hit targets, add score, spawn
 * Items, spend shots or destroy the triangle. hide and dispose tear everything down in the same
 * order.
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

import com.Jalrevio.GT.Shapes.Cuadrado;
import com.Jalrevio.GT.Shapes.Line;
import com.Jalrevio.GT.Triangulo.Animation;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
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

public class Nivel_1 extends BaseScreen implements ContactListener {

	/**
	 * stage holds the play field, camara holds the HUD and controls and takes input while running,
	 * and pausaStage holds the pause and game-over buttons.
	 */
	Stage stage, camara, pausaStage;
	World world;
	Triangulo triangulo;
	Shoot shoot;
	Background background;
	GUI gui;
	Array<Actor> formas;
	Array<Vector2> positions;
	Array<Line> lines;
	/**
	 * va is the square speed, raised by one per square wave up to 10. vl is the line speed, capped
	 * at 3. MODE is 1 for a square wave and -1 for a line wave.
	 */
	int va, vl, MODE;
	public boolean newR, presentar;
	/**
	 * endLevel makes the next running frame build a wave. firstContact lets only one shot contact
	 * count until endContact clears it.
	 */
	boolean endLevel, firstContact;
	float midelta=0;
	/**
	 * Incremented at the end of createLevel, so during a wave it already holds the next level
	 * number.
	 */
	int level;
	Button derB, izqB, actionB, pausaB, playB, menuB, retryB;
	/**
	 * Holds RUNNING, PAUSE or GAME_OVER, and render dispatches on it.
	 */
	int GAME_STATUS;
	Indicator indicator;
	Label musicL;

	public Nivel_1(MainGame game) {
		super(game);
	}

	/**
	 * Resets every field so a retry, which builds a new Nivel_1, starts from level 1. endLevel
	 * starts true so the first running frame builds level 1.
	 */
	public void show() { 
		va = 	1;
		vl = 1;
		endLevel = true;
		MODE = 1;
		
		game.handler.showAds(false);
		presentar = false;
		
		newR = false;
		level = 1;
		shoot = null;
		indicator = null;
		firstContact = false;

		// Zero gravity vector; the second argument lets idle bodies sleep.
		world = new World(new Vector2(0, 0), true);

		stage = new Stage(new FitViewport(W, H));
		camara = new Stage(new FitViewport(W, H));
		pausaStage = new Stage(new FitViewport(W, H));
		
		background = new Background(game, 1);
		stage.addActor(background);
		gui = new GUI(game);
		gui.setShot(game.shots);
		gui.setScore(0);
		
		camara.addActor(gui);
		
		triangulo = null;
		lines = new Array<Line>();
		formas = new Array<Actor>();
		positions = new Array<Vector2>();
		
		// creando botones
		derB = new Button(new SpriteDrawable(new Sprite(game.texUi.get(5))));
		// Width is 1.5 PPM and height keeps the drawable's aspect ratio, read before setSize. For
		// example, a 100x50 image gives a height of 0.5 * 1.5 PPM = 0.75 PPM.
		derB.setSize(1.5f * PPM, derB.getHeight() / derB.getWidth()* PPM * 1.5f);
		
		izqB = new Button(new SpriteDrawable(new Sprite(game.texUi.get(6))));
		izqB.setSize(1.5f * PPM, izqB.getHeight() / izqB.getWidth() * PPM * 1.5f);
		
		actionB = new Button(new SpriteDrawable(new Sprite(game.texUi.get(7))));
		actionB.setSize(1.5f * PPM, actionB.getHeight() / actionB.getWidth()
				* PPM * 1.5f);
		
		pausaB = new Button(new SpriteDrawable(new Sprite(game.texUi.get(3))));
		pausaB.setSize(PPM, pausaB.getHeight() / pausaB.getWidth() * PPM);
		pausaB.setPosition(W * 0.9f, H * 0.85f);
		
		// Sets the pause button to half opacity at once, since the duration is zero.
		pausaB.addAction(Actions.alpha(0.5f, 0.0f));
		
		playB = new Button(new SpriteDrawable(new Sprite(game.texUi.get(1))));
		playB.setSize(2 * PPM, playB.getHeight() / playB.getWidth() * PPM * 2);
		// Centres the button at 30% of the width and half the height.
		playB.setPosition(W * 0.3f - playB.getWidth() * 0.5f, H * 0.5f -playB.getHeight()*0.5f);
		pausaStage.addActor(playB);
		
		menuB = new Button(new SpriteDrawable(new Sprite(game.texUi.get(2))));
		menuB.setSize(2 * PPM, menuB.getHeight() / menuB.getWidth() * PPM * 2);
		menuB.setPosition(W * 0.7f - menuB.getWidth() * 0.5f, H * 0.5f -menuB.getHeight()*0.5f);
		pausaStage.addActor(menuB);
		
		retryB = new Button(new SpriteDrawable(new Sprite(game.texUi.get(0))));
		retryB.setSize(2 * PPM, retryB.getHeight() / retryB.getWidth() * PPM * 2);
		// retryB is left off every stage here; createGameOver adds it when it removes playB.
		retryB.setPosition(W * 0.3f - retryB.getWidth() * 0.5f, H * 0.4f -retryB.getHeight()*0.5f);
		
		izqB.setPosition(W * 0.05f, H * 0.05f);
		derB.setPosition(W * 0.20f, H * 0.05f);
		actionB.setPosition(W * 0.8f, H * 0.05f);

		camara.addActor(izqB);
		camara.addActor(derB);
		camara.addActor(actionB);
		camara.addActor(pausaB);
	
		musicL = new Label("Music: Monplaisir",  new Label.LabelStyle(game.font, game.font.getColor()));
		musicL.setFontScale(scale * 0.6f);
		// p is the difference between the scaled and unscaled label height, and half of it shifts
		// the label to compensate.
		float p = musicL.getHeight() * musicL.getFontScaleY() - musicL.getHeight();
		musicL.setPosition(W*0.38f, H * 0.9f + p * 0.5f);
		camara.addActor(musicL);
		// Fades the credit in over 2 s, holds it 5 s and fades it out over 1 s, then removes it
		// and nulls the field.
		musicL.addAction(Actions.sequence(Actions.alpha(0f, 0f),Actions.alpha(1f, 2f),Actions.delay(5f),Actions.alpha(0f, 1f), Actions.run(new Runnable() {					
			@Override
			public void run() {
				musicL.remove();
				musicL = null;
			}
		})));
		
		
		// Shoot.active is a static flag shared with Shoot; it is cleared here so a value left from
		// an earlier screen cannot block firing.
		Shoot.active = false;
		
		Gdx.input.setInputProcessor(camara);
		world.setContactListener(this);
		// Needs the buttons created above, because entrada attaches listeners to them.
		entrada();
		
		GAME_STATUS = RUNNING;
				
		game.manager.get("music/nivel1.mp3", Music.class).play();
		game.manager.get("music/nivel1.mp3", Music.class).setLooping(true);		
		
		// The play field starts fully transparent and fades in over 0.5 s.
		stage.getRoot().getColor().a = 0.0f;
		stage.getRoot().addAction(Actions.fadeIn(0.5f));		
	}

	/**
	 * In PAUSE and GAME_OVER only pausaStage acts, so the world and play field stay frozen but are
	 * still drawn behind the overlay.
	 */
	public void render(float delta) {
		
		if(GAME_STATUS == RUNNING)
		{
			gameRunning(delta);
		}
		else if(GAME_STATUS == PAUSE)
		{
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			pausaStage.act();
			// Menu or retry may have changed the screen during act, and hide disposed the stages.
			if (game.getScreen() != this)
				return;
			stage.draw();
			camara.draw();
			pausaStage.draw();			
		}
		else if(GAME_STATUS == GAME_OVER)
		{
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			pausaStage.act();
			// Menu or retry may have changed the screen during act, and hide disposed the stages.
			if (game.getScreen() != this)
				return;
			stage.draw();
			camara.draw();
			pausaStage.draw();			
		}
		
		
	}

	/**
	 * Places one Cuadrado at each of the 5 to 10 positions from crearPos. va rises before the
	 * loop, so the first square wave uses speed 2.
	 */
	public void crearFormas() {
		formas.clear();
		formas = new Array<Actor>();
		positions.clear();
		positions = crearPos();
				
		midelta = 5f;
		va++;		
		va = va < 10 ? va : 10;
		for (int i = 0; i < positions.size; i++) {
			Cuadrado aux = new Cuadrado(game, world);
			aux.setVa(va);
			aux.setPosition(positions.get(i).x, positions.get(i).y);
			formas.add(aux);
		}
	}
	
	/**
	 * Spawns 6 to 9 lines at one start point, all with speed vl and width ancho. level is read
	 * before createLevel increments it, so it is the current even level.
	 */
	public void crearLines() {
		lines.clear();
		lines = new Array<Line>();
		midelta = 4f;
		presentar = true;
		
		int enem = MathUtils.random(6,9);
		
		// Line width narrows with the level: 1 PPM below level 7, 0.5 PPM from level 7, and 0.25
		// PPM from level 12. Lines come on even levels only, so the line speed restarts on the
		// first line level of each width: 2, 8 and 12.
		float ancho = 0;
		if(level >= 12)
		{
			ancho = 0.25f * PPM;
			if(level == 12)
				vl = 0;
		}
		else if(level >= 7)
		{
			ancho = 0.5f * PPM;
			if(level == 8)
				vl = 0;
		}else if(level >= 1)
		{
			ancho = 1f * PPM;
			if(level == 2)
				vl = 0;
		}
		// Worked values: level 2 resets vl to 0 and raises it to 1, level 4 gives 2, level 6 gives
		// 3, level 8 restarts at 1, and from level 16 the cap keeps it at 3.
		vl++;		
		vl = vl < 3 ? vl : 3;
		
		for (int i = 0; i < enem; i++) {
			Line aux = new Line(game, world);
			aux.setPosition(W*0.5f, W*0.55f);
			aux.setVel(vl, -1f);
			aux.setAncho(ancho);
			lines.add(aux);
		}
		
	}

	/**
	 * Staggers the intros by 0.5 s. With a start delay of 1.7 they begin at 1.7, 2.2, 2.7 and so
	 * on. The cast needs every element of formas to implement ShapeTransform.
	 */
	public void presentarFormas(float delay) {
		for (Actor cuad : formas) {
			stage.addActor(cuad);
			ShapeTransform shape = (ShapeTransform) cuad;
			shape.introAnim(delay);
			delay+=0.5f;
		}
	}
	
	/**
	 * Lines enter 5 s apart, so a wave of 9 lines takes 40 s past the first delay to finish
	 * arriving.
	 */
	public void presentarLines(float delay) {
		for (Actor line : lines) {
			stage.addActor(line);
			((ShapeTransform) line).introAnim(delay);
			delay+=5f;
		}
	}

	/**
	 * Builds a 5x3 grid and returns a random 5 to 10 of its points. x runs over 1/6 to 5/6 of W,
	 * and y is 4, 6 or 8 PPM.
	 */
	public Array<Vector2> crearPos() {
		Array<Vector2> coords = new Array<Vector2>();
		Array<Vector2> coords2 = new Array<Vector2>();
		Array<Vector2> coords3 = new Array<Vector2>();
		float dstX = W / 6f;
		float dstY = H / 5f;
		
		for (int i = 1; i < 4; i++)
			for (int j = 1; j < 6; j++)
				coords.add(new Vector2(j * dstX, PPM * 2 * (i+1)));
		
		// Shuffles the grid by repeatedly moving a random remaining point into coords2.
		while (coords.size > 0)
		{
			int aleatorio = MathUtils.random(0,coords.size-1);
			coords2.add(coords.get(aleatorio));
			coords.removeIndex(aleatorio);
		}
		
		// The grid has 15 points, so taking up to 10 of them never runs past coords2.
		int max = MathUtils.random(5, 10);
		for (int i = 0; i < max; i++) {
			coords3.add(coords2.get(i));
		}

		return coords3;
	}

	/**
	 * game.setScreen calls this when leaving the level, which is why render stops after
	 * pausaStage.act if the screen has changed. It stops the music, removes the actors, destroys
	 * each body's fixtures and then the body, and disposes the stages and the world.
	 */
	public void hide() { 
		game.manager.get("music/nivel1.mp3", Music.class).stop();
		background.destroy();
		gui.remover();
		gui = null;
		if(triangulo != null)
			triangulo.destroyBody();
		for(Actor aux:stage.getActors())
		{
			aux.remove();
		}
		for(Actor aux:camara.getActors())
		{
			aux.remove();
		}
		Array<Body> bodyAux = new Array<Body>();
		world.getBodies(bodyAux);
		for (Body aux : bodyAux) {
			for(Fixture fixAux:aux.getFixtureList())
				aux.destroyFixture(fixAux);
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
	 * Only a running game is paused, so a pause arriving in PAUSE or GAME_OVER is ignored.
	 */
	public void pause()
	{
		if(GAME_STATUS == RUNNING)
		{
			game.manager.get("music/nivel1.mp3", Music.class).pause();			
			createPause();
		}			
	}

	public void resume() {
		

	}

	public void dispose() {
		background.destroy();
		gui.remover();
		if(triangulo != null)
			triangulo.destroyBody();
		for(Actor aux:stage.getActors())
		{
			aux.remove();
		}
		for(Actor aux:camara.getActors())
		{
			aux.remove();
		}
		Array<Body> bodyAux = new Array<Body>();
		world.getBodies(bodyAux);
		for (Body aux : bodyAux) {
			for(Fixture fixAux:aux.getFixtureList())
				aux.destroyFixture(fixAux);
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

	// entrada
	public void entrada() {
		// Steering flags change only while the triangle is in its normal animation. The button
		// turns blueC while held and white on release.
		izqB.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {

				if(triangulo != null)
				{
					if(triangulo.getAnimation() == Animation.normal)
					{
						triangulo.Lpressed = true;
					}
				}

				izqB.addAction(Actions.color(blueC));

				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				
				if(triangulo != null)
				{
					if(triangulo.getAnimation() == Animation.normal)
					{
						triangulo.Lpressed = false;
					}
				}

				izqB.addAction(Actions.color(Color.WHITE));
			}
		});

		derB.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {

				if(triangulo != null)
				{
					if(triangulo.getAnimation() == Animation.normal)
					{
						triangulo.Rpressed = true;
					}
				}

				derB.addAction(Actions.color(blueC));

				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {

				if(triangulo != null)
				{
					if(triangulo.getAnimation() == Animation.normal)
					{
						triangulo.Rpressed = false;
					}
				}

				derB.addAction(Actions.color(Color.WHITE));
			}
		});

		// Fires only when no shot is active and the triangle is in its normal animation. The body
		// position is in world units and is scaled by PPM into stage coordinates.
		actionB.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
								
				if (!Shoot.active) {
					if(triangulo != null)
					{
						if(triangulo.getAnimation() == Animation.normal)
						{
							shoot = new Shoot(world, game);
							stage.addActor(shoot);
							shoot.shootAnimation(triangulo.trianguloBody.getPosition().x*PPM, triangulo.trianguloBody.getPosition().y*PPM);
						}
					}
				}

				actionB.addAction(Actions.color(blueC));

				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {

				actionB.addAction(Actions.color(Color.WHITE));
			}
		});

		// w and h capture the resting size. Growing by 20% while moving by -10% of it keeps the
		// button centred. The button stays disabled from touchDown until createPause's callback
		// enables it again, so repeated taps cannot queue extra pauses.
		pausaB.addListener(new InputListener() {
			
			float w = pausaB.getWidth(), h = pausaB.getHeight();
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				game.manager.get("music/nivel1.mp3", Music.class).pause();
				pausaB.addAction(Actions.sizeTo(w * 1.2f, h * 1.2f, 0.1f));
				pausaB.addAction(Actions.moveBy(w * -0.1f, h * -0.1f, 0.1f));
				pausaB.setTouchable(Touchable.disabled);

				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {

				pausaB.addAction(Actions.moveBy(w * 0.1f, h * 0.1f, 0.2f));
				pausaB.addAction(Actions.sequence(Actions.sizeTo(w, h, 0.2f),Actions.run(new Runnable() {					
					@Override
					public void run() {
						createPause();				
					}
				})));
			}
		});
		
		// On release, after the shrink, it restores the music, both stages' alpha, input on camara
		// and the RUNNING status, then enables the button again.
		playB.addListener(new InputListener() {
			
			float w = playB.getWidth(), h = playB.getHeight();
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				
				playB.addAction(Actions.sizeTo(w * 1.2f, h * 1.2f, 0.1f));
				playB.addAction(Actions.moveBy(w * -0.1f, h * -0.1f, 0.1f));
				playB.setTouchable(Touchable.disabled);

				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {

				playB.addAction(Actions.moveBy(w * 0.1f, h * 0.1f, 0.2f));
				playB.addAction(Actions.sequence(Actions.sizeTo(w, h, 0.2f),Actions.run(new Runnable() {					
					@Override
					public void run() {			
						game.manager.get("music/nivel1.mp3", Music.class).play();
						camara.getRoot().getColor().a = 1.0f;
						stage.getRoot().getColor().a = 1.0f;								
						Gdx.input.setInputProcessor(camara);
						GAME_STATUS = RUNNING;
						playB.setTouchable(Touchable.enabled);
					}
				})));
			}
		
		});
		
		// Changing the screen triggers hide on this screen, which disposes its stages.
		menuB.addListener(new InputListener() {
			
			float w = menuB.getWidth(), h = menuB.getHeight();
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				
				menuB.addAction(Actions.sizeTo(w * 1.2f, h * 1.2f, 0.1f));
				menuB.addAction(Actions.moveBy(w * -0.1f, h * -0.1f, 0.1f));
				menuB.setTouchable(Touchable.disabled);

				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {

				menuB.addAction(Actions.moveBy(w * 0.1f, h * 0.1f, 0.2f));
				menuB.addAction(Actions.sequence(Actions.sizeTo(w, h, 0.2f),Actions.run(new Runnable() {					
					@Override
					public void run() {	
						game.setScreen(new Menu(game));
					}
				})));
			}
		
		});
	}



	// contacto
	public void beginContact(Contact contact) {
		Fixture a = contact.getFixtureA();
		Fixture b = contact.getFixtureB();
		Fixture fixA;
		Fixture fixB;

		if (a.getUserData() == "shoot" || b.getUserData() == "shoot") {
			fixA = a == shoot.fixture ? a : b;
			fixB = fixA == a ? b : a;
		

			// Any contact except an item ends the shot.
			if (fixB.getUserData() != "item")
				shoot.destroy();

			// Score is level * 2 using the already incremented level. During the first line wave
			// level is 3, so each line adds 6, and the Item it drops is worth 20.
			if (fixB.getUserData() == "lineHit" && !firstContact) {

				firstContact = true;

				Line line = (Line) fixB.getBody().getUserData();
				
				line.transformAnim();
				
				int indice = lines.indexOf(line, true);
				// indexOf compares by identity; a negative index means the line is already gone,
				// so it is not scored twice.
				if (indice >= 0) {
					lines.removeIndex(indice);

					// score
					int valor = 20;
					gui.addScore(level * 2);

					gui.mostrarScore(line.getX2(), line.getY2(), level*2);

					Item item = new Item(game, world);
					item.setPosition(line.getX2(), line.getY2());
					item.setValor(valor);
					item.introAnim(0.5f);
					stage.addActor(item);
					if (lines.size == 0) {
						endLevel = true;
					}
				}
			
			}

			// The same scoring applies to shapes. During the first square wave level is 2, so each
			// hit adds 4. Clearing the last shape sets endLevel, and the next frame builds the
			// following wave.
			if (fixB.getUserData() == "hit" && !firstContact) {

				firstContact = true;

				ShapeTransform shape = (ShapeTransform) fixB.getBody().getUserData();
				shape.transformAnim();

				Actor actor = (Actor) fixB.getBody().getUserData();
				int indice = formas.indexOf(actor, true);
				if (indice >= 0) {
					
					formas.removeIndex(indice);

					// score

					int valorItem = 20;
					int valorScore = level*2;
					
					float delay = 1f;
					
					gui.addScore(valorScore);

					gui.mostrarScore(actor.getX(), actor.getY(), valorScore);

					Item item = new Item(game, world);
					item.setPosition(actor.getX(), actor.getY());
					item.setValor(valorItem);
					item.introAnim(delay);
					stage.addActor(item);
					if (formas.size == 0) {
						endLevel = true;
					}
				}

			} else if (fixB.getUserData() == "noHit" && !firstContact) {

				gui.addShot(-1);

				if (gui.getShot() <= 0) {
					triangulo.destroyAnim();
				}

				firstContact = true;
				float x = fixA.getBody().getPosition().x;
				float y = fixA.getBody().getPosition().y;
				stage.addActor(new Spark(game, x, y));
			}
		}
		
		
		// If the triangle touches a line or a noHit fixture it is destroyed. If it touches an
		// item, the item's value is added to the score.
		if (a.getUserData() == "triangle" || b.getUserData() == "triangle") {
			fixA = a == triangulo.trianguloFixture ? a: b;
			fixB = fixA == a ? b : a;

			if (fixB.getUserData() == "lineHit" || fixB.getUserData() == "noHit") {
				triangulo.destroyAnim();
				
			}else if(fixB.getUserData() == "item")
			{
				Item item = (Item) fixB.getBody().getUserData();
				gui.addScore(item.getValor());
				gui.mostrarScore(item.getX(), item.getY(),item.getValor());
				item.destroyAnim();
			}
		}
	}

	/**
	 * Any contact ending clears the flag, so the next shot contact can score again.
	 */
	public void endContact(Contact contact) {
		firstContact = false;

	}

	public void preSolve(Contact contact, Manifold oldManifold) {

	}

	public void postSolve(Contact contact, ContactImpulse impulse) {

	}
	
	/**
	 * The order matters: acting the stages, stepping the world (which fires beginContact),
	 * shooting, building a wave and checking game over, then drawing. world.step uses the frame
	 * delta with 6 velocity and 2 position iterations.
	 */
	public void gameRunning(float delta)
	{
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act();
		camara.act();

		world.step(delta, 6, 2);

		// Enter fires like actionB, but it checks isLive instead of the animation state.
		if (!Shoot.active && Gdx.input.isKeyPressed(Keys.ENTER)) {
			if(triangulo != null && triangulo.isLive())
			{
				shoot = new Shoot(world,game);
				stage.addActor(shoot);
				shoot.shootAnimation(triangulo.trianguloBody.getPosition().x*PPM, triangulo.trianguloBody.getPosition().y*PPM);			
			}
			
		}
		
		// Every frame in which the active shot reports expY costs one shot.
		if(Shoot.active)
		{
			if(shoot.expY)
			{
				gui.addShot(-1);
				if(gui.getShot() <= 0)
					triangulo.destroyAnim();
			}
		}
	
		if (endLevel)
			createLevel(level);

		// Once the triangle reports it is finished, the shot count and any new record are saved
		// before createGameOver builds the overlay. After that GAME_STATUS keeps render from
		// coming back here.
		if (triangulo != null) {
			if (triangulo.isFinish()) {
				GAME_STATUS = GAME_OVER;
				Gdx.input.setInputProcessor(pausaStage);
				dataSave(true);
				game.handler.showAds(true);
				createGameOver();	
			}
		}
		stage.draw();
		camara.draw();
	}
	
	/**
	 * The record is written only when saveFull is set and the score beats it. Shots are always
	 * saved with a floor of 5, so 2 remaining shots are stored as 5.
	 */
	public void dataSave(boolean saveFull)
	{
		if(saveFull && gui.getScore() > game.recordCuad)
		{
			game.pref.putInteger("recordCuad", gui.getScore());
			game.recordCuad = gui.getScore();
			game.pref.flush();
		}
		
		game.shots = gui.getShot();
		if(game.shots < 5)
			game.shots = 5;
		game.pref.putInteger("shots", game.shots);
		game.pref.flush();
	}
	
	/**
	 * Shows the level indicator, after 0.8 s except on level 1, and creates the triangle only
	 * once. For level 1 the first shape therefore enters at 0 + 0.5 + 1.2 = 1.7 s, and for level 2
	 * the first line enters at 1.3 s.
	 */
	public void createLevel(int level)
	{
		
				
		float delay = level !=1 ? 0.8f : 0f;
		indicator = new Indicator(game, level, delay);
		camara.addActor(indicator);
		delay+= 0.5f;
		
	
		if(triangulo == null)
		{
			triangulo = new Triangulo(game, world);
			triangulo.createBody(W * 0.5f / PPM, W * 0.05f / PPM);
			triangulo.introAnimacion(delay);
			stage.addActor(triangulo);
			delay+=1.2f;
		}

		if(MODE == 1)
		{
			crearFormas();
			presentarFormas(delay);
		}
		else
		{
			crearLines();
			presentarLines(delay);
		}

		// Clearing endLevel limits this to one call per wave, and flipping MODE makes odd levels
		// square waves and even levels line waves.
		endLevel = false;
		this.level++;
		MODE *=-1;
	}
	
	/**
	 * The HUD dims at once to 10% opacity while the play field fades to 10%. When the fade ends
	 * the pause buttons fade in from transparent over 0.4 s. clearActions drops any animation left
	 * from an earlier pause.
	 */
	public void createPause()
	{
		camara.getRoot().getColor().a = 0.1f;
		// GAME_STATUS becomes PAUSE only after the 0.2 s dim finishes, so the game keeps running
		// during the fade.
		stage.getRoot().addAction(Actions.sequence(Actions.alpha(0.1f, 0.2f),Actions.run(new Runnable() {					
			@Override
			public void run() {
				pausaB.setTouchable(Touchable.enabled);
				GAME_STATUS = PAUSE;
				Gdx.input.setInputProcessor(pausaStage);
				
				playB.clearActions();
				playB.getColor().a = 0.0f;
				playB.addAction(Actions.sequence(Actions.delay(0f),Actions.alpha(1f, 0.4f)));
						
				menuB.clearActions();
				menuB.getColor().a = 0.0f;
				menuB.addAction(Actions.sequence(Actions.delay(0f),Actions.alpha(1f, 0.4f)));
			}
		})));
	}
	
	/**
	 * Swaps playB for retryB and moves menuB down beside it. dataSave runs earlier in the frame,
	 * so a new best shows the same value for SCORE and RECORD.
	 */
	public void createGameOver()
	{
		playB.remove();
		pausaStage.addActor(retryB);
		
		camara.getRoot().getColor().a = 0.1f;
		stage.getRoot().getColor().a = 0.1f;
				
		 
		final Label labelScore = new Label("SCORE:  " + gui.getScore() + " \n \nRECORD:  " + game.recordCuad,  new Label.LabelStyle(game.font, game.font.getColor()));
		labelScore.setTouchable(Touchable.disabled);
		labelScore.setFontScale(scale * 0.65f);
		float p = labelScore.getHeight() * labelScore.getFontScaleY() - labelScore.getHeight();
		labelScore.setPosition(W*0.35f, H * 0.5f + p * 0.5f);
		pausaStage.addActor(labelScore);
		
		GAME_STATUS = GAME_OVER;
		Gdx.input.setInputProcessor(pausaStage);
		
		retryB.clearActions();
		retryB.getColor().a = 0.0f;
		retryB.addAction(Actions.sequence(Actions.delay(0f),Actions.alpha(1f, 0.5f)));
		
		menuB.clearActions();
		menuB.setPosition(W * 0.7f - menuB.getWidth() * 0.5f, H * 0.4f -menuB.getHeight()*0.5f);
		menuB.getColor().a = 0.0f;
		// The interstitial is requested only after the menu button finishes its 0.5 s fade-in.
		menuB.addAction(Actions.sequence(Actions.delay(0f),Actions.alpha(1f, 0.5f), Actions.run(new Runnable() {					
			@Override
			public void run() {
				game.handler.showInter();
			}
		})));
		
		
		// The retry listener is attached here rather than in entrada. Its callback removes the
		// score label and starts a fresh Nivel_1, and this screen's hide then disposes its stages.
		retryB.addListener(new InputListener() {
			
			float w = retryB.getWidth(), h = retryB.getHeight();
			
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				
				retryB.addAction(Actions.sizeTo(w * 1.2f, h * 1.2f, 0.1f));
				retryB.addAction(Actions.moveBy(w * -0.1f, h * -0.1f, 0.1f));
				retryB.setTouchable(Touchable.disabled);

				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {

				retryB.addAction(Actions.moveBy(w * 0.1f, h * 0.1f, 0.2f));
				retryB.addAction(Actions.sequence(Actions.sizeTo(w, h, 0.2f),Actions.run(new Runnable() {					
					@Override
					public void run() {
																	
						labelScore.remove();
						game.setScreen(new Nivel_1(game));						
					}
				})));
			}
		
		});
	}
}
