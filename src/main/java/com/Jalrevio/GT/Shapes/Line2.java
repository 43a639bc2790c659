/*
 * Line2 is a stage actor that flickers into view and then becomes a kinematic Box2D box that
 * follows the actor's position and size every frame. crearAccion runs one attack cycle: a color
 * cycle, a hop across ten random x positions, a flicker, and a tall stretch. At the end it sets
 * hit, and act counts just over a second of hit time before starting the next cycle. The estate
 * field ties the parts together: act only syncs the body in stand, draw renders nothing in zero or
 * finish, and the hit restart is skipped once transform has begun.
 */
package com.Jalrevio.GT.Shapes;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.Jalrevio.GT.MainGame;
import com.Jalrevio.GT.ShapeTransform;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Line2 extends Actor implements ShapeTransform{

	/**
	 * After createBody this points at the fixture's own shape, so setAsBox in act resizes the live
	 * collider.
	 */
	PolygonShape shape;
	Estate estate=Estate.intro;
	private Body body=null;
	private Fixture fixture=null;
	/**
	 * True during the pause between attack cycles; draw shows the block cyan while it is set.
	 */
	private boolean hit=false;
	World world;
	Texture texture;
	Color color2=Color.valueOf("c76eb4");
	Sprite sprite;
	/**
	 * Seconds elapsed since hit was set.
	 */
	float midelta=0;
	private Sound atackSound,transSound;
	
	public Line2(MainGame game,World w)
	{
		world=w;
		setColor(MainGame.violetC);
		setSize(MainGame.PPM*5,MainGame.PPM*5);
		
		float lw=MainGame.PPM;
		float lh=MainGame.PPM*0.5f;
		
		Pixmap pix=new Pixmap((int)lw,(int)lh,Format.RGBA8888);
		pix.setColor(Color.WHITE);
		pix.fillRectangle(0, 0, (int)lw, (int)lh);		
		texture=new Texture(pix);
		pix.dispose();
		texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		sprite=new Sprite(texture);
		
		this.atackSound=game.manager.get("Sounds/l2i.mp3", Sound.class);
		this.transSound=game.manager.get("Sounds/l2t.mp3", Sound.class);
		
		estate=Estate.zero;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		if (hit) 
		{
			// midelta is checked before it is increased, so the restart happens on the first frame
			// after more than 1 s has passed.
			if (midelta>1f&&estate!=Estate.transform) 
			{
				hit=false;
				crearAccion();
			}
			
			midelta+=delta;
		}
		
		if (estate==Estate.stand) {			
			// Runs every frame so that the body's position and box match the moving and resizing
			// actor.
			this.body.setTransform(getX()/MainGame.PPM, getY()/MainGame.PPM, 0);
			shape.setAsBox((getWidth()/MainGame.PPM)/2, (getHeight()/MainGame.PPM)/2);
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		switch (estate) {
		case intro:
			sprite.setColor(getColor());				
			sprite.setSize(getWidth(), getHeight());
			sprite.setCenter(this.getX(),this.getY());	
			sprite.draw(batch, parentAlpha);
			break;
		case stand:
			if(hit)
				sprite.setColor(Color.CYAN);
			else
				sprite.setColor(getColor());				
			sprite.setSize(getWidth(), getHeight());
			sprite.setCenter(this.getX(),this.getY());
			sprite.draw(batch, parentAlpha);
			break;
		case transform:
			sprite.setColor(getColor());				
			sprite.setSize(getWidth(), getHeight());
			sprite.setCenter(this.getX(),this.getY());	
			sprite.draw(batch, parentAlpha);
			break;
		}
	}
	
	@Override
	public void introAnim(float delay) {
		// y is a whole tenth of the height from 0.4 to 0.8, for example 6/10*H.
		setPosition(MathUtils.random(1, 15)*MainGame.PPM, ((float)MathUtils.random(4, 8)/10)*MainGame.H);
		
		addAction(sequence(delay(delay),run(new Runnable() {
			@Override
			public void run() {
				atackSound.play();
				estate=Estate.intro;
			}
		}),repeat(10, sequence(delay(0.05f, alpha(0)),delay(0.05f, alpha(1))))));
	
				// After the delay this takes 0.8 s: two sets of three 0.1 s blinks, then a 0.2 s
				// resize. Only then does it switch to stand, create the body and start the first
				// attack.
				this.addAction(sequence(delay(delay),sizeTo(MainGame.PPM*2f, MainGame.PPM*2f,0), delay(0.05f, alpha(0)),
								delay(0.05f, alpha(1)),delay(0.05f, alpha(0)),delay(0.05f, alpha(1)),delay(0.05f, alpha(0)),
								delay(0.05f, alpha(1)),sizeTo(40, 40,0),delay(0.05f, alpha(0)),delay(0.05f, alpha(1)),
								delay(0.05f, alpha(0)),delay(0.05f, alpha(1)),delay(0.05f, alpha(0)),delay(0.05f, alpha(1)),
								sizeTo(MainGame.PPM, MainGame.PPM*0.5f,0.2f),run(new Runnable() {
									@Override
									public void run() {
										estate=Estate.stand;
										createBody();
										crearAccion();
									}
								})));
	}
	
	@Override
	public void transformAnim() {
		this.transSound.play();
		estate=Estate.transform;
		// Clearing the actions stops any attack cycle that is running; the hit branch in act
		// cannot restart one because estate is now transform.
		getActions().clear();
		
		addAction(run(new Runnable() {
			@Override
			public void run() {
				destroyBody();
			}
		}));
		
		addAction(repeat(5, sequence(color(MainGame.blueC, 0.05f),color(MainGame.blueC2, 0.05f))));
		// Width shrinks to zero while height grows to W over 0.5 s, the same time as the five 0.1
		// s color flickers.
		addAction(sequence(sizeTo(0, MainGame.W, 0.5f,Interpolation.sineOut),run(new Runnable() {
			
			@Override
			public void run() {
				estate=Estate.finish;
				getActions().clear();
				remove();
				disposing();
			}
		})));
	}
	
	@Override
	public void setIntro(boolean i) {
	}
	
	@Override
	public boolean isIntro() {
		return false;
	}
	
	@Override
	public Estate getEstate() {
		return estate;
	}

	/**
	 * Both sequences run at once and line up in time. The color phase (3 × 1.5 s plus 1.1 s = 5.6
	 * s) ends just as the moves (10 × 0.5 s) and the flickers (12 × 0.05 s) end, so the width
	 * pulses start together with the tall stretch.
	 */
	public void crearAccion()
	{		
		addAction(sequence(repeat(3,sequence(color(MainGame.violetC,0.5f),
									color(Color.BLACK,0.5f),
									color(color2,0.5f))),delay(1.1f),
									repeat(12,sequence(sizeTo(MainGame.PPM*0.8f, MainGame.W*2,0.05f),
											sizeTo(MainGame.PPM*0.4f, MainGame.W*2,0.05f)))));
		
		// Every moveTo keeps the y value the actor had when crearAccion was called, so only x
		// changes.
		addAction(sequence(sizeTo(MainGame.PPM,MainGame.PPM*0.5f,0),
							moveTo(MathUtils.random(1,15)*MainGame.PPM,this.getY(),0.5f),
							moveTo(MathUtils.random(1,15)*MainGame.PPM,this.getY(),0.5f),
							moveTo(MathUtils.random(1,15)*MainGame.PPM,this.getY(),0.5f),
							moveTo(MathUtils.random(1,15)*MainGame.PPM,this.getY(),0.5f),
							moveTo(MathUtils.random(1,15)*MainGame.PPM,this.getY(),0.5f),
							moveTo(MathUtils.random(1,15)*MainGame.PPM,this.getY(),0.5f),
							moveTo(MathUtils.random(1,15)*MainGame.PPM,this.getY(),0.5f),
							moveTo(MathUtils.random(1,15)*MainGame.PPM,this.getY(),0.5f),
							moveTo(MathUtils.random(1,15)*MainGame.PPM,this.getY(),0.5f),
							moveTo(MathUtils.random(1,15)*MainGame.PPM,this.getY(),0.5f),run(new Runnable() {
							
							@Override
							public void run() {
								atackSound.play();								
							}
						}),

						sizeTo(MainGame.PPM*2f, MainGame.PPM*2f,0), delay(0.05f, alpha(0)),
						delay(0.05f, alpha(1)),delay(0.05f, alpha(0)),
						delay(0.05f, alpha(1)),delay(0.05f, alpha(0)),
						delay(0.05f, alpha(1)),sizeTo(MainGame.PPM*0.8f, MainGame.PPM*0.8f,0),
						delay(0.05f, alpha(0)),delay(0.05f, alpha(1)),
						delay(0.05f, alpha(0)),delay(0.05f, alpha(1)),
						delay(0.05f, alpha(0)),delay(0.05f, alpha(1)),
						
						sizeTo(MainGame.PPM*0.5f, MainGame.W*1.2f,0.4f,Interpolation.sineOut),delay(1),						
						sizeTo(MainGame.PPM,MainGame.PPM*0.5f,0.2f),
						run(new Runnable() {
							@Override
							public void run() {
								// Starts the pause that act times before running the cycle again.
								hit=true;
								midelta=0;
							}
						})));
	}
	
	public boolean isHit() {
		return hit;
	}
	
	public void createBody()
	{
		BodyDef def=new BodyDef(); //Cuerpo
		def.type=BodyType.KinematicBody;
		def.position.set(getX()/MainGame.PPM,getY()/MainGame.PPM);
		body=world.createBody(def);
		
		shape=new PolygonShape();
		// Half extents come from the actor size in world units, for example PPM by 0.5*PPM gives
		// 0.5 by 0.25.
		shape.setAsBox((getWidth()/MainGame.PPM)/2, (getHeight()/MainGame.PPM)/2);
		
		fixture=body.createFixture(shape,1);//Impacto
		fixture.setUserData("line2");
		this.body.setUserData(this);
		shape.dispose();
		// The fixture holds its own shape copy, so the disposed original is replaced with the
		// fixture's shape for later resizing.
		shape=(PolygonShape) fixture.getShape();
	}
	
	public void destroyBody()
	{
		if (body!=null) {			
			for (Fixture f: this.body.getFixtureList()) 
			{
				body.destroyFixture(f);
			}		
			world.destroyBody(body);
			this.body=null;
		}
	}

	public void disposing(){
		texture.dispose();
	}
}
