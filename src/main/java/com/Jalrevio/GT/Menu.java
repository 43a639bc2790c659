/*
 * Builds and runs the main menu screen with libGDX scene2d. show() creates two stages, a
 * thirteen-letter animated title, two play buttons, a video icon, a rate button and a hidden
 * prompt, then starts the looping menu music and wires input through entrada(). render() acts and
 * draws the main stage while GAME_STATUS is 0; with status 1 it freezes that stage behind the
 * prompt stage. Releasing a play button runs a fade-out whose last step stops the music and
 * switches screens, and that switch calls hide() to tear the stages down. Rewards reported by the
 * handler become five extra shots through winAmmo(), which saves them in preferences.
 */
package com.Jalrevio.GT;

import static com.Jalrevio.GT.MainGame.H;
import static com.Jalrevio.GT.MainGame.PPM;
import static com.Jalrevio.GT.MainGame.W;
import static com.Jalrevio.GT.MainGame.blueC;
import static com.Jalrevio.GT.MainGame.scale;
import static com.Jalrevio.GT.MainGame.violetC;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class Menu extends BaseScreen {

	MainGame game;
	
	/**
	 * stage takes all input and holds the menu; stagePause holds the video prompt and its yes and
	 * no buttons, and is drawn on top only while GAME_STATUS is 1.
	 */
	Stage stage, stagePause;

	/**
	 * GAME_STATUS selects the render branch: 0 runs the menu, 1 shows the prompt over a frozen
	 * menu, and any other value draws nothing.
	 */
	int GAME_STATUS, VIDEO_R;
	
	Background background;	
	Label musicL, videoLabel, winAmmoL;
	/**
	 * Red and yellow join blueC and violetC to form the four-color cycle used by the title and the
	 * buttons.
	 */
	Color coloR= Color.valueOf("ef5f5f");
	Color colorY= Color.valueOf("efea5f");
	Image videoR, locked;
	Button playTri, playHex, rate, yes, not;
	Label.LabelStyle labelStyle;
	/**
	 * Title letters in reading order; indices 0 to 4 form the top row and 5 to 12 the bottom row.
	 */
	Array<Label> logo;
	SpriteDrawable drawable;

	public Menu(MainGame game) {
		super(game);
		this.game = game;
	} 

	@Override
	public void show() {	
		
		VIDEO_R = -1;
		game.handler.showAds(true);
		// Both stages use the same W by H virtual size, so the prompt lines up with the menu at
		// any window size.
		stage= new Stage(new FitViewport(MainGame.W, MainGame.H));
		stagePause= new Stage(new FitViewport(MainGame.W, MainGame.H));
		
		background= new Background(game, 4);
		stage.addActor(background);
				
		labelStyle = new Label.LabelStyle(game.font, game.font.getColor());
		logo= new Array<Label>();
		logo.add(new Label("G", labelStyle));
		logo.add(new Label("E", labelStyle));
		logo.add(new Label("O", labelStyle));
		logo.add(new Label("M", labelStyle));
		logo.add(new Label("E", labelStyle));
		logo.add(new Label("T", labelStyle));
		logo.add(new Label("R", labelStyle));
		logo.add(new Label("I", labelStyle));
		logo.add(new Label("A", labelStyle));
		logo.add(new Label("N", labelStyle));
		logo.add(new Label("G", labelStyle));
		logo.add(new Label("L", labelStyle));
		logo.add(new Label("E", labelStyle));
		
		// delay grows by 0.05 s per letter, so the letters appear one after another; inix is the x
		// where the next letter starts.
		float p, delay=0, inix= W*0.35f;
		int i;
				
		for(i=0;i<=4;i++){
			Label label= logo.get(i);
			
			// Letters start invisible; the Actions.alpha(1) step after their delay makes them
			// appear.
			label.getColor().a=0;
			label.setFontScale(scale*1.2f);
	        // p is the extra height the font scale adds over the label's height, and half of it is
	        // added to y; a 40-unit label at scale 1.5 gives p = 20 and is raised 10 units.
	        p= label.getHeight()*label.getFontScaleY()-label.getHeight();
			label.setPosition(inix, PPM*6.5f+p*0.5f);
			// Advance by the scaled letter width plus a gap of one percent of W.
			inix+= label.getWidth()*label.getFontScaleX()+W*0.01f;
			stage.addActor(label);
			
			// After its delay each letter flashes through eight 0.05 s color steps (0.4 s in all),
			// then loops the four colors at 1 s each forever.
			label.addAction(Actions.sequence(Actions.delay(delay),
					Actions.sequence(Actions.alpha(1), Actions.color(blueC, 0.05f), Actions.color(coloR, 0.05f), Actions.color(violetC, 0.05f), Actions.color(colorY, 0.05f),
							Actions.color(blueC, 0.05f), Actions.color(coloR, 0.05f), Actions.color(violetC, 0.05f), Actions.color(colorY, 0.05f)),
					Actions.forever(Actions.sequence(Actions.color(blueC, 1), Actions.color(coloR, 1), Actions.color(violetC, 1), Actions.color(colorY, 1)))));
			delay+=0.05f;
		}
		
		// The eight-letter row starts further left than the five-letter row, and delay keeps
		// counting on from the first row.
		inix= W*0.29f;
		for(i=5;i<=12;i++){
			Label label= logo.get(i);
			
			label.getColor().a=0;
			label.setFontScale(scale*1.2f);
	        p= label.getHeight()*label.getFontScaleY()-label.getHeight();
			label.setPosition(inix, PPM*5f+p*0.5f);
			inix+= label.getWidth()*label.getFontScaleX()+W*0.01f;
			stage.addActor(label);
			
			label.addAction(Actions.sequence(Actions.delay(delay),
					Actions.sequence(Actions.alpha(1), Actions.color(blueC, 0.05f), Actions.color(coloR, 0.05f), Actions.color(violetC, 0.05f), Actions.color(colorY, 0.05f),
							Actions.color(blueC, 0.05f), Actions.color(coloR, 0.05f), Actions.color(violetC, 0.05f), Actions.color(colorY, 0.05f)),
					Actions.forever(Actions.sequence(Actions.color(blueC, 1), Actions.color(coloR, 1), Actions.color(violetC, 1), Actions.color(colorY, 1)))));
			delay+=0.05f;
		}
				
		// After both loops delay is 13 × 0.05 = 0.65 s, so the buttons begin fading in once the
		// last letter has appeared.
		playTri= new Button(new SpriteDrawable(new Sprite(game.texUi.get(8))));
		playTri.setSize(PPM*2, PPM*2);
		playTri.setPosition(W*0.25f-playTri.getWidth()*0.5f, PPM*2.5f);
		stage.addActor(playTri);

		// Alpha is zeroed first so the button stays hidden during the delay, then it fades in over
		// 1 s before the color loop starts.
		playTri.addAction(Actions.sequence(Actions.alpha(0), Actions.delay(delay), Actions.alpha(1, 1),
				Actions.forever(Actions.sequence(Actions.color(blueC, 1), Actions.color(coloR, 1), Actions.color(violetC, 1), Actions.color(colorY, 1)))));

		
		playHex= new Button(new SpriteDrawable(new Sprite(game.texUi.get(9))));
		playHex.setSize(PPM*2, PPM*2);
		playHex.setPosition(W*0.75f-playHex.getWidth()*0.5f, PPM*2.5f);
		stage.addActor(playHex);
		
		playHex.addAction(Actions.sequence(Actions.alpha(0), Actions.delay(delay), Actions.alpha(1, 1),
				Actions.forever(Actions.sequence(Actions.color(blueC, 1), Actions.color(coloR, 1), Actions.color(violetC, 1), Actions.color(colorY, 1)))));

		
		drawable=new SpriteDrawable(new Sprite(game.texUi.get(4)));
		videoR=new Image(drawable);
		videoR.setSize(PPM*1.5f, PPM*1.5f);
		videoR.setPosition(W*0.01f, H*0.8f);
		videoR.addAction(Actions.sequence(Actions.alpha(0), Actions.delay(delay), Actions.alpha(1, 1)));
		stage.addActor(videoR);
		
		// Starts white when a video is ready and black otherwise; render() repeats this check
		// every frame.
		if(game.handler.isVideoLoaded())
			videoR.setColor(Color.WHITE);
		else
			videoR.setColor(Color.BLACK);
		
		rate= new Button(new SpriteDrawable(new Sprite(game.texUi.get(13))));
		rate.setSize(PPM*1.5f, PPM*1.5f);
		rate.setPosition(W*0.9f, H*0.8f);
		stage.addActor(rate);
		rate.addAction(Actions.sequence(Actions.alpha(0), Actions.delay(delay), Actions.alpha(1, 1),
				Actions.forever(Actions.sequence(Actions.color(blueC, 1), Actions.color(coloR, 1), Actions.color(violetC, 1), Actions.color(colorY, 1)))));

		// The prompt text and the yes and no buttons go on stagePause, so they are drawn only when
		// GAME_STATUS is 1.
		videoLabel= new Label("", labelStyle);
		videoLabel.setFontScale(scale*0.5f);
        p= videoLabel.getHeight()*videoLabel.getFontScaleY()-videoLabel.getHeight();
        videoLabel.setText("     D O  Y O U  W A N T  T O  W A T C H  A \n V I D E O  T O  U N L O C K  T H I S  M O D E ?");
        videoLabel.setPosition(W*0.2f, PPM*6.5f+p*0.5f);
        stagePause.addActor(videoLabel);
        
		yes= new Button(new SpriteDrawable(new Sprite(game.texUi.get(11))));
		yes.setPosition(W*0.35f-yes.getWidth()*0.5f, PPM*4);
		stagePause.addActor(yes);
		
		not= new Button(new SpriteDrawable(new Sprite(game.texUi.get(12))));
		not.setPosition(W*0.65f-not.getWidth()*0.5f, PPM*4);
		stagePause.addActor(not);
				
		// The credit line has its own style object; it fades in over 2 s, stays 5 s, fades out
		// over 1 s and then removes itself.
		musicL= new Label("Music: Computer Music All Star", new Label.LabelStyle(game.font, game.font.getColor()));
		musicL.setFontScale(scale*0.6f);
        p= musicL.getHeight()*musicL.getFontScaleY()-musicL.getHeight();
        musicL.setPosition(W*0.20f, H*0.9f+p*0.5f);
        stage.addActor(musicL);
        musicL.addAction(Actions.sequence(Actions.alpha(0, 0), Actions.alpha(1, 2),
        		Actions.delay(5), Actions.alpha(0, 1),
        		Actions.run(new Runnable() {
					@Override
					public void run() {
						musicL.remove();
						musicL=null;
					}
        		})));
		
		// The track is fetched from the asset manager, so it must already be loaded there; it
		// loops until a play button stops it.
		game.manager.get("music/menu.mp3", Music.class).play();
		game.manager.get("music/menu.mp3", Music.class).setLooping(true);
		
		// Only stage receives input; the back key is caught so render() can read it and exit the
		// app itself.
		Gdx.input.setInputProcessor(stage);
		Gdx.input.setCatchBackKey(true);		
		// Listeners are added only after every button exists at its final size, since each
		// listener reads that size when it is created.
		entrada();
				
		GAME_STATUS=0;
	}

	@Override
	public void render(float delta) {

		if(GAME_STATUS==0){

			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			
			stage.act();
			// A play button may have changed the screen during act, and hide disposed the stages.
			if (game.getScreen() != this)
				return;
			if (Gdx.input.isKeyJustPressed(Keys.BACK))
				Gdx.app.exit();   	
			
			// The reward is reset before winAmmo() so each reward grants one +5 rather than one
			// per frame.
			if (game.handler.getReward() > 0) {
				game.handler.resetReward();
				winAmmo();
			}
			
			// The tint keeps the icon's alpha, so its fade-in still shows.
			if(game.handler.isVideoLoaded())
				videoR.setColor(1, 1, 1, videoR.getColor().a);
			else
				videoR.setColor(0, 0, 0, videoR.getColor().a);
	        stage.draw();
	    }else if(GAME_STATUS==1){
	    		    	
	    	Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);			
	    	stagePause.act();
			if (Gdx.input.isKeyJustPressed(Keys.BACK))
				Gdx.app.exit();   	
	        stage.draw();
	        stagePause.draw();
	    }
			
	}	

	@Override
	public void hide() {

		// Input is detached first so no touch reaches the stages that are about to be disposed.
		Gdx.input.setInputProcessor(null);
		
		background.destroy();
		
		// A copy of the list, as each remove shifts the stage's own list.
		for (Actor actor : stage.getActors().toArray()){
			// Clearing actions keeps pending run steps, such as a screen switch, from firing after
			// the stage is gone.
			actor.clearActions();
			actor.remove();
		}
		
		stage.dispose();
		stagePause.dispose();
	}

	@Override
	public void dispose() {
		
	}

	@Override
	public void pause() {
		
		// The menu track is paused with the app and picks up again on resume.
		game.manager.get("music/menu.mp3", Music.class).pause();
	}
	
	@Override
	public void resume() {
		
		game.manager.get("music/menu.mp3", Music.class).play();
	}
	
	public void actionVideo(){
		
		videoR.addAction(Actions.sequence(
				Actions.forever(Actions.sequence(Actions.color(blueC, 1), Actions.color(coloR, 1), Actions.color(violetC, 1), Actions.color(colorY, 1)))));
	}
	
	/**
	 * Each press enlarges the actor to 1.2 times its size over 0.1 s while moving it back by a
	 * tenth of its size, so it grows around its center; release shrinks it back over 0.2 s and
	 * then runs its action.
	 */
	public void entrada(){
		
    	playTri.addListener(new InputListener() {
			// w and h are read once when the listener is made, so release always returns the
			// button to its original size, even if it is pressed again mid-animation.
			float w=playTri.getWidth(), h=playTri.getHeight();
        	@Override
        	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
      	
           		playTri.addAction(Actions.sizeTo(w*1.2f, h*1.2f, 0.1f));
           		playTri.addAction(Actions.moveBy(-w*0.1f, -h*0.1f, 0.1f));
        		// Touch stays disabled until the release animation ends, which keeps a second
        		// press from stacking animations or starting a second screen switch.
        		playTri.setTouchable(Touchable.disabled);
        		return true;
        	}
        	
        	@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        		
        		playTri.addAction(Actions.sequence(Actions.sizeTo(w, h, 0.2f),
         			   Actions.run(new Runnable() {
         								
         	    			@Override
         	    			public void run() {
         	    				
         	  					playTri.setTouchable(Touchable.enabled);
         	  					
         						// The whole menu fades out over 0.5 s; only then is the music
         						// stopped and Nivel_1 set, which triggers hide().
         						stage.getRoot().addAction(Actions.sequence(Actions.fadeOut(0.5f),
         				        		   Actions.run(new Runnable() {
         				        								
         				    		        @Override
         				    		        public void run() {
         				        	    			
         				    		        	game.manager.get("music/menu.mp3", Music.class).stop();

         				    		        	game.setScreen(new Nivel_1(game));
         				    		        }
         		  						})));
         		  				}
         					})));
        		
        		// Runs alongside the shrink and undoes the offset from touchDown, so the button
        		// ends where it started.
        		playTri.addAction(Actions.moveBy(w*0.1f, h*0.1f, 0.2f));
        	}
        });
    	
    	// Same press pattern as playTri, leading to Nivel_2.
    	playHex.addListener(new InputListener() {
			float w=playHex.getWidth(), h=playHex.getHeight(); 
        	@Override
        	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
   
           		playHex.addAction(Actions.sizeTo(w*1.2f, h*1.2f, 0.1f));
           		playHex.addAction(Actions.moveBy(-w*0.1f, -h*0.1f, 0.1f));
        		playHex.setTouchable(Touchable.disabled);
        		return true;
        	}
        	
        	@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        		
        		playHex.addAction(Actions.sequence(Actions.sizeTo(w, h, 0.2f),
         			   Actions.run(new Runnable() {
         								
         	    			@Override
         	    			public void run() {
         	    				
         	  					playHex.setTouchable(Touchable.enabled);
         	  					
         						stage.getRoot().addAction(Actions.sequence(Actions.fadeOut(0.5f),
         				        		   Actions.run(new Runnable() {
         				        								
         				    		        @Override
         				    		        public void run() {
         				        	    			
         				    		        	game.manager.get("music/menu.mp3", Music.class).stop();

         				    		        	game.setScreen(new Nivel_2(game));
         				    		        }
         		  						})));
         		  				}
         					})));
        		
        		playHex.addAction(Actions.moveBy(w*0.1f, h*0.1f, 0.2f));
        	}
        });
    	    
    	// Same press pattern, but the release stays on this screen and asks the handler to show a
    	// video.
    	videoR.addListener(new InputListener() {
			float w=videoR.getWidth(), h=videoR.getHeight(); 
        	@Override
        	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
 
           		videoR.addAction(Actions.sizeTo(w*1.2f, h*1.2f, 0.1f));
           		videoR.addAction(Actions.moveBy(-w*0.1f, -h*0.1f, 0.1f));
        		videoR.setTouchable(Touchable.disabled);
        		return true;
        	}
        	
        	@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        		
        		videoR.addAction(Actions.sequence(Actions.sizeTo(w, h, 0.2f),
         			   Actions.run(new Runnable() {
         								
         	    			@Override
         	    			public void run() {
         	    				
         	  					videoR.setTouchable(Touchable.enabled);
         						game.handler.showVideo();
         		  				}
         					})));
        		
        		videoR.addAction(Actions.moveBy(w*0.1f, h*0.1f, 0.2f));
        	}
        });
    	
    	// Same press pattern; the release opens a fixed address through Gdx.net.
    	rate.addListener(new InputListener() {
			float w=rate.getWidth(), h=rate.getHeight(); 
        	@Override
        	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        		
           		rate.addAction(Actions.sizeTo(w*1.2f, h*1.2f, 0.1f));
           		rate.addAction(Actions.moveBy(-w*0.1f, -h*0.1f, 0.1f));
           		rate.setTouchable(Touchable.disabled);
        		return true;
        	}
        	
        	@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        		
        		rate.addAction(Actions.sequence(Actions.sizeTo(w, h, 0.2f),
         			   Actions.run(new Runnable() {
         								
         	    			@Override
         	    			public void run() {
         	    				
         	    				rate.setTouchable(Touchable.enabled);
         	    				Gdx.net.openURI("https://play.google.com/store/apps/details?id=com.Jalrevio.GT");
         	    			}
         	    		})));
        		
        		rate.addAction(Actions.moveBy(w*0.1f, h*0.1f, 0.2f));
        	}
        });	
	}
	
	/**
	 * Any notice still on screen is removed first, so at most one exists at a time.
	 */
	public void winAmmo(){
		
		if(winAmmoL!=null){
    		winAmmoL.clearActions();
    		winAmmoL.remove();
    		winAmmoL=null;
    	}
    	winAmmoL= new Label("+ 5  A M M O", labelStyle);
    	winAmmoL.setFontScale(scale*0.5f);
    	float p= winAmmoL.getHeight()*winAmmoL.getFontScaleY()-winAmmoL.getHeight();
    	winAmmoL.setPosition(W*0.5f, H*0.8f+p*0.5f);
    	stage.addActor(winAmmoL);
    	// Ten blue and violet flashes of 0.2 s each give 2 s of blinking, running at the same time
    	// as the slide and the fade below.
    	winAmmoL.addAction(Actions.repeat(10, Actions.sequence(Actions.color(blueC, 0.1f), Actions.color(violetC, 0.1f))));
    	// Slides from the center to 15 percent of W over 0.5 s.
    	winAmmoL.addAction(Actions.moveTo(W*0.15f, H*0.8f+p*0.5f, 0.5f));
    	// Fades in over 0.25 s, holds 2 s and fades out over 0.5 s, so the label removes itself
    	// and clears the field 2.75 s after it is created.
    	winAmmoL.addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(0.25f), Actions.delay(2), Actions.fadeOut(0.5f),
    			Actions.run(new Runnable() {
					@Override
					public void run() {
						
						winAmmoL.clearActions();
						winAmmoL.remove();
						winAmmoL=null;
					}
    			})));
    	
    	// The new total is written and flushed at once, so it survives the app closing.
    	game.shots+=5;
		game.pref.putInteger("shots", game.shots);
		game.pref.flush();
	}

}
