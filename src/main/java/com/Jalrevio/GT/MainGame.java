/*
 * The game's root: create fixes the screen-derived static sizes, builds the font and a plain white
 * full-screen texture, and queues every texture, sound and music file on one AssetManager. It then
 * reads saved records and flags from preferences, turns on ads and opens a LoadingScreen, which
 * drives the actual loading and resizing. The texTri, texSq, texHex and texUi lists start empty
 * and are filled by that screen through redimTex. dispose frees the font, textures, sounds, music
 * and the manager when the game closes.
 */
package com.Jalrevio.GT;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Array;

public class MainGame extends Game {

	public AssetManager manager;
	public Array<String> assetNames;
	/**
	 * These lists are filled by LoadingScreen with resized copies, and entries are read by index,
	 * so their order matters.
	 */
	public Array<Texture> texTri,texSq,texHex,texUi;
	public Texture bg;
	Preferences pref;
	int recordCuad, recordHex, recordCir, shots;
	boolean hexLevel, cirLevel;

	public Texture particleTex;


	/**
	 * PPM is pixels per world unit, and W/16 makes the screen 16 world units wide. scale is W/1000
	 * and is used to scale the label font; for example, it is 1.08 on a screen 1080 pixels wide.
	 */
	public static float PPM,scale;
	public static float W,H;

	final static int RUNNING = 0,PAUSE = 1,GAME_OVER = 2;

	BitmapFont font;

	public static Color backgroundC = new Color(Color.valueOf("86357d")),
			violetC = new Color(Color.valueOf("f87ceb")),
			blueC = new Color(Color.valueOf("7cf7f8")),
			blueC2 = new Color(Color.valueOf("285dd4"));

	AdHandler handler;

	public MainGame(AdHandler handler){
		this.handler = handler;
	}

	@Override
	public void create () {

		W = Gdx.graphics.getWidth();
		H = Gdx.graphics.getHeight();
		PPM = W/16f;
		scale = W/1000f;

		font = new BitmapFont(Gdx.files.internal("font.fnt"),Gdx.files.internal("font.png"), false);
		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		// The pixmap is needed only to build the texture, so it is disposed right after.
		Pixmap pix = new Pixmap( (int)W, (int)H, Pixmap.Format.RGBA8888);
		pix.setColor(Color.WHITE);
		pix.fillRectangle(0,0,(int)W,(int)H);
		bg = new Texture(pix);
		pix.dispose();

		texTri = new Array<>();
		texSq = new Array<>();
		texHex = new Array<>();
		texUi = new Array<>();

		manager = new AssetManager();

		particleTex = new Texture(Gdx.files.internal("particle/c.png"));

		// load only queues these files, and nothing is read until LoadingScreen calls update, so
		// get cannot fetch them before then.
		manager.load("graphics/Tri.png",Texture.class);
		manager.load("graphics/TriFull.png",Texture.class);

		manager.load("graphics/Sq.png",Texture.class);
		manager.load("graphics/SL.png",Texture.class);
		manager.load("graphics/ST00.png",Texture.class);
		manager.load("graphics/ST01.png",Texture.class);
		manager.load("graphics/ST02.png",Texture.class);
		manager.load("graphics/ST03.png",Texture.class);
		manager.load("graphics/ST04.png",Texture.class);
		manager.load("graphics/ST05.png",Texture.class);
		manager.load("graphics/ST06.png",Texture.class);
		manager.load("graphics/ST07.png",Texture.class);

		manager.load("graphics/Hex.png",Texture.class);
		manager.load("graphics/HL1.png",Texture.class);
		manager.load("graphics/HL2.png",Texture.class);
		manager.load("graphics/HL3.png",Texture.class);
		manager.load("graphics/HT00.png",Texture.class);
		manager.load("graphics/HT01.png",Texture.class);
		manager.load("graphics/HT02.png",Texture.class);
		manager.load("graphics/HT03.png",Texture.class);
		manager.load("graphics/HT04.png",Texture.class);
		manager.load("graphics/HT05.png",Texture.class);
		manager.load("graphics/HT06.png",Texture.class);

		manager.load("graphics/item.png",Texture.class);
		manager.load("graphics/shoot.png",Texture.class);

		manager.load("ui/videoReward.png",Texture.class);
		manager.load("ui/yes.png",Texture.class);
		manager.load("ui/not.png",Texture.class);
		manager.load("ui/right.png",Texture.class);
		manager.load("ui/left.png",Texture.class);
		manager.load("ui/action.png",Texture.class);
		manager.load("ui/retry.png",Texture.class);
		manager.load("ui/play.png",Texture.class);
		manager.load("ui/pause.png",Texture.class);
		manager.load("ui/menu.png",Texture.class);
		manager.load("ui/cuadB.png",Texture.class);
		manager.load("ui/hexB.png",Texture.class);
		manager.load("ui/locked.png",Texture.class);
		manager.load("ui/rate.png",Texture.class);


		manager.load("Sounds/level.mp3",Sound.class);
		manager.load("Sounds/item.mp3",Sound.class);
		manager.load("Sounds/triIntro.mp3",Sound.class);
		manager.load("Sounds/l3t.mp3",Sound.class);
		manager.load("Sounds/l3i.mp3",Sound.class);
		manager.load("Sounds/l3h.mp3",Sound.class);
		manager.load("Sounds/cirIntro.mp3",Sound.class);
		manager.load("Sounds/cirT.mp3",Sound.class);
		manager.load("Sounds/hit.mp3",Sound.class);
		manager.load("Sounds/l2i.mp3",Sound.class);
		manager.load("Sounds/l1t.mp3",Sound.class);
		manager.load("Sounds/l2t.mp3",Sound.class);
		manager.load("Sounds/l1intro.mp3",Sound.class);
		manager.load("Sounds/tIntro.mp3",Sound.class);
		manager.load("Sounds/cIntro.mp3",Sound.class);
		manager.load("Sounds/shoot.mp3",Sound.class);
		manager.load("Sounds/cTransform.mp3",Sound.class);
		manager.load("Sounds/spark.mp3",Sound.class);
		manager.load("Sounds/exp.mp3",Sound.class);

		manager.load("music/menu.mp3", Music.class);
		manager.load("music/nivel1.mp3", Music.class);
		manager.load("music/nivel2.mp3", Music.class);




		// This catches the Android back key so the app can handle it instead of closing.
		Gdx.input.setCatchBackKey(true);

		pref = Gdx.app.getPreferences("record");

		recordCuad = pref.getInteger("recordCuad",0);
		recordHex = pref.getInteger("recordHex",0);
		recordCir = pref.getInteger("recordCir",0);
		// Missing keys fall back to these defaults, so a first run starts with zero records, five
		// shots and both level flags false.
		shots = pref.getInteger("shots",5);

		hexLevel = pref.getBoolean("hexLevel",false);
		cirLevel = pref.getBoolean("cirLevel",false);

		handler.showAds(true);

		setScreen(new LoadingScreen(this,0));
	}

	@Override
	public void dispose () {
		font.dispose();
		particleTex.dispose();

		bg.dispose();

		// Textures are freed before manager.dispose; the resized lists hold separate Texture
		// objects made by redimTex, so they are freed on their own.
		Array<Texture> texturas = new Array<>();
		manager.getAll(Texture.class,texturas);
		for(Texture t:texturas)t.dispose();

		for(Texture t:texTri) t.dispose();
		for(Texture t:texSq) t.dispose();
		for(Texture t:texHex) t.dispose();
		for(Texture t:texUi) t.dispose();

		Array<Sound> sonidos = new Array<>();
		manager.getAll(Sound.class,sonidos);
		for(Sound s: sonidos) s.dispose();


		Array<Music> musica = new Array<>();
		manager.getAll(Music.class,musica);
		for(Music m: musica) m.dispose();

		manager.dispose();
	}

	public static Texture redimTex(Texture original, float finalVal){

		// prepare must run before consumePixmap can hand back the texture's pixels.
		original.getTextureData().prepare();
		Pixmap pix = original.getTextureData().consumePixmap();

		// The new height keeps the aspect ratio: a 200 by 300 source with finalVal 81 gives a
		// ratio of 1.5 and a height of 121.5, which is truncated to an 81 by 121 pixmap.
		float valor = pix.getHeight()/(float)pix.getWidth();
		valor*=finalVal;

		Pixmap pixReizeado = new Pixmap((int)finalVal,(int)valor,pix.getFormat());

		// Because the source and target sizes differ, drawPixmap scales the whole image into the
		// new pixmap.
		pixReizeado.drawPixmap(pix,0,0,pix.getWidth(),pix.getHeight(),0,0,pixReizeado.getWidth(),pixReizeado.getHeight());
		// The source pixmap is disposed only when the texture data reports that the caller owns
		// it; otherwise it is left to the texture data.
		if (original.getTextureData().disposePixmap()) pix.dispose();

		Texture redim = new Texture(pixReizeado);
		// The Texture has already uploaded the pixels, so the resized pixmap can be freed, and the
		// caller owns the returned texture.
		pixReizeado.dispose();
		return redim;

	}

	public void filtroTexturas(){

		font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		Array<Texture> texturas = new Array<>();
		manager.getAll(Texture.class,texturas);
		for(Texture t:texturas)t.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);

	}
}
