/*
 * Line is a stage actor that first plays a blinking intro in which a long bar and a short segment
 * form. It then creates two kinematic Box2D edge bodies: a full-width edge moving vertically at
 * vely, and a short edge of width ancho that also bounces horizontally between x 0 and 16. act,
 * draw and the action callbacks share the estate field: draw picks what to render from it, and the
 * intro and transform actions advance it. setVel and setAncho must be called before introAnim,
 * because ancho and the velocities are read when the actions and bodies are created.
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
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Line extends Actor implements ShapeTransform{

	/**
	 * Carries the short segment's size, position and color for drawing; its color tweens drive the
	 * segment's flashing.
	 */
	Actor actorAux;
	Estate estate=Estate.intro;
	Body body=null,body2=null;
	World world;
	Texture texLine,texSq;
	Sprite sprite,sprite2;
	float velx,vely;
	private boolean intro=false;
	/**
	 * Width of the short segment in pixels; it also gives that segment's body width.
	 */
	private float ancho=0;
	private Sound introSound,transSound;
	
	public Line(MainGame game,World w)
	{
		world=w;
		setColor(MainGame.violetC);
		setSize(MainGame.W*0.05f,MainGame.W*0.05f);
		
		float lw=MainGame.W*1.2f;
		float lh=MainGame.W*0.02f;
		
		// Both textures are filled white so that sprite.setColor fully sets the drawn color.
		Pixmap pix=new Pixmap((int)lw,(int)lh,Format.RGBA8888);
		pix.setColor(Color.WHITE);
		pix.fillRectangle(0, 0, (int)lw, (int)lh);		
		texLine=new Texture(pix);
		pix.dispose();
		texLine.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		Pixmap pix1=new Pixmap((int)MainGame.PPM*2,(int)lh,Format.RGBA8888);
		pix1.setColor(Color.WHITE);
		pix1.fillRectangle(0, 0, (int)MainGame.PPM*2, (int)lh);
		
		texSq=new Texture(pix1);
		pix1.dispose();
		texSq.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		sprite=new Sprite(texLine);
		sprite2=new Sprite(texSq);
		
		//Musica
		this.introSound=game.manager.get("Sounds/l1intro.mp3",Sound.class);
		this.transSound=game.manager.get("Sounds/l1t.mp3",Sound.class);
		
		// Stays in zero until introAnim's delayed callback sets intro, so draw renders nothing
		// before then.
		estate=Estate.zero;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		if(body!=null)
		{		
			// Only body is null-checked, but createBody and destroyBody set and clear both bodies
			// together. Each wall sets the x speed to velx or its negation and keeps the vertical
			// speed.
			if(body2.getPosition().x<=0)	
				this.body2.setLinearVelocity(velx, body2.getLinearVelocity().y);
			else if(body2.getPosition().x>=16)
				this.body2.setLinearVelocity(velx*-1, body2.getLinearVelocity().y);
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		switch (estate) {
		case intro:
			
			sprite.setColor(getColor());
			sprite.setSize(this.getWidth(), this.getHeight());
			// setCenter takes the actor's x and y as the center, not as the lower-left corner.
			sprite.setCenter(this.getX(),this.getY());
			sprite.draw(batch, parentAlpha);
		
			sprite2.setColor(actorAux.getColor());
			sprite2.setSize(actorAux.getWidth(),actorAux.getHeight());
			sprite2.setCenter(actorAux.getX(), this.getY());
			sprite2.draw(batch, parentAlpha);
			break;
		case stand:
			
			// No setSize here, so the sprites keep the sizes they last had in the intro state.
			sprite.setColor(getColor());
			sprite.setCenter(this.body.getPosition().x*MainGame.PPM,this.body.getPosition().y*MainGame.PPM);
			sprite.draw(batch, parentAlpha);
			
			sprite2.setColor(actorAux.getColor());
			sprite2.setCenter(this.body2.getPosition().x*MainGame.PPM,this.body2.getPosition().y*MainGame.PPM);
			sprite2.draw(batch, parentAlpha);
			break;
		case transform:
			sprite.setColor(getColor());
			sprite.setSize(this.getWidth(), this.getHeight());
			sprite.setCenter(this.getX(),this.getY());
			sprite.draw(batch, parentAlpha);
			break;
		}
		
	}
	
	@Override
	public void introAnim(float delay) { //Parpadeo mientras se forma
		actorAux=new Actor();
		actorAux.setSize(ancho, MainGame.W*0.02f);
		// x is a whole number from 1 to 10 times MainGame.PPM, so the segment starts at one of ten
		// fixed columns.
		actorAux.setPosition(MathUtils.random(1, 10)*MainGame.PPM, this.getY());	
		actorAux.getColor().a=0;
		getStage().addActor(actorAux);	
		
		this.addAction(sequence(delay(delay),run(new Runnable() {
			
			@Override
			public void run() {
				introSound.play();
				estate=Estate.intro;
			}
		}),sizeTo(MainGame.W*0.05f, MainGame.W*0.25f,0.2f),sizeTo(MainGame.W*1.2f, MainGame.W*0.02f,0.2f)));
		
		// Every one of the four blink passes waits the full delay again before fading out and
		// back.
		this.addAction(repeat(4,sequence(delay(delay),alpha(0,0.05f),alpha(1,0.05f))));
		// The extra 0.4 s matches the two 0.2 s sizeTo steps on the main bar, so the segment
		// appears once the bar has reached full length.
		actorAux.addAction(sequence(delay(delay),delay(0.4f),alpha(1,0),
									color(MainGame.blueC,0.1f),
									color(Color.BLACK,0.1f),
									color(MainGame.blueC,0.1f),
									color(Color.BLACK,0.1f),
									color(MainGame.blueC,0.1f),
									
									run(new Runnable() {
											@Override
											public void run() {
												estate=Estate.stand;
												createBody();
												actorAux.setColor(MainGame.blueC);
												setColor(MainGame.violetC);
											}
									})));			
	}
	
	@Override
	public void transformAnim()
	{
		estate=Estate.transform;
		clearActions();
		actorAux.clearActions();		
		
		// The transform draw centers on the actor position, so the bar is moved to where its body
		// currently is. This needs body to be non-null, so it must follow createBody.
		setPosition(body.getPosition().x*MainGame.PPM, body.getPosition().y*MainGame.PPM);
		transSound.play();
		// The run action destroys the bodies on this actor's next act update rather than straight
		// away.
		addAction(run(new Runnable() {
			@Override
			public void run() {
				destroyBody();
			}
		}));
		
		addAction(repeat(4, sequence(color(MainGame.blueC, 0.05f),color(MainGame.blueC2, 0.05f))));
		// The bar thickens to W*0.1 in 0.2 s and collapses to zero height in 0.4 s, while the four
		// 0.1 s color flickers take 0.4 s.
		addAction(sequence(sizeTo(MainGame.W*1.2f, MainGame.W*0.1f, 0.2f),sizeTo(MainGame.W*1.2f, 0, 0.4f),run(new Runnable() {
			
			@Override
			public void run() {
				actorAux.remove();
				remove();
				estate=Estate.finish;
				disposing();
			}
		})));	
	}
	
	@Override
	public void setIntro(boolean i) {
		intro=i;
		
	}

	@Override
	public boolean isIntro() {
		return intro;
	}

	@Override
	public Estate getEstate() {
		return estate;
	}
	
	public void setVel(float x,float y)
	{
		velx=x;
		vely=y;
	}
	public void setAncho(float w)
	{
		ancho=w;
	}

	public float getX2()
	{
		// Returns 0 when there is no body, for example before the intro ends or after transform.
		return body2!=null?this.body2.getPosition().x*MainGame.PPM:0;
	}
	
	public float getY2()
	{
		return body2!=null?body2.getPosition().y*MainGame.PPM:0;
	}
	
	public void createBody()
	{

		BodyDef def=new BodyDef(); //Cuerpo
		def.type=BodyType.KinematicBody;
		def.position.set(getX()/MainGame.PPM,getY()/MainGame.PPM);
		body=world.createBody(def);
		
		EdgeShape shape=new EdgeShape();
		// The edge spans 16 world units, matching the 0 to 16 range that act bounces body2 within.
		shape.set(new Vector2(-8, 0), new Vector2(8, 0));
		Fixture solidoF=body.createFixture(shape,1);//Solido
		solidoF.setUserData("noHit");
		body.setLinearVelocity(0, vely);
		this.body.setUserData(this);
		
		// The same BodyDef is reused, changing only the x to the segment's position.
		def.position.set(this.actorAux.getX()/MainGame.PPM,getY()/MainGame.PPM);
		body2=world.createBody(def);
		
		// For example, ancho = 2*PPM gives an edge from -1 to 1, set 0.1 units below the body
		// origin.
		shape.set(new Vector2(-(ancho/MainGame.PPM/2), -0.1f), new Vector2((ancho/MainGame.PPM/2), -0.1f));
		Fixture solidoF2=body2.createFixture(shape,1);//Solido
		solidoF2.setUserData("lineHit");
		int dir=MathUtils.random(0, 1)==1?1:-1;
		this.body2.setLinearVelocity(velx*dir, vely);
		this.body2.setUserData(this);
		
		// Box2D fixtures keep their own copy of the shape, so disposing it after both fixtures are
		// created leaves them intact.
		shape.dispose();
		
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

		if (body2!=null) {
			for (Fixture f: this.body2.getFixtureList()) 
			{
				body2.destroyFixture(f);
			}
			
			world.destroyBody(body2);
			this.body2=null;
		}
		
	}
	
	/**
	 * Called at the end of transformAnim, after both actors have been removed.
	 */
	public void disposing(){
		texSq.dispose();
		texLine.dispose();
	}

}
