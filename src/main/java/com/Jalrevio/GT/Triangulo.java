/*
 * A player triangle driven by the animation state. createBody must run before the state reaches
 * intro, because draw then reads the body position every frame. introAnimacion runs two parallel
 * action chains, one resizing the sprite and one flashing its color; the second switches to
 * normal, where act moves the body sideways. destroyAnim replaces the body with an explosion
 * particle in the exp state, and act sets finish and removes the actor when that effect ends.
 */
package com.Jalrevio.GT;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class Triangulo extends Actor {
    MainGame game;
    float midelta,velocidad,delta2;
    World world; private boolean finish=false;
    Body trianguloBody=null;
    Fixture trianguloFixture;
    Sprite sprite; float x; private boolean live;
    float sz=MainGame.PPM*1.2f;
    Texture texTri,texTriFull;
    ParticleEffect particle;
    private Sound introSound, expSound;
    Animation animation=Animation.zero;
    /**
     * zero draws nothing, intro and normal draw the sprite at the body, and exp draws the
     * particle. Only normal allows movement.
     */
    enum Animation {zero,intro,normal,exp};
    boolean Rpressed,Lpressed;

    public Triangulo(MainGame game1, World mundo) {
        game=game1;
        world=mundo;
        velocidad=0;
        texTriFull=MainGame.redimTex(game.manager.get("graphics/TriFull.png",Texture.class),sz);
        texTri=MainGame.redimTex(game.manager.get("graphics/Tri.png",Texture.class),sz);
        texTriFull.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        texTri.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        sprite=new Sprite(texTriFull);
        setWidth(0);
        setHeight(MainGame.W);
        particle=new ParticleEffect();
        particle.load(Gdx.files.internal("particle/Exp"),Gdx.files.internal("particle"));
        particle.scaleEffect(MainGame.scale);
        live=true;
        introSound=game1.manager.get("Sounds/triIntro.mp3");
        expSound=game1.manager.get("Sounds/exp.mp3");
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        delta2=delta;
        midelta+=delta;
        //======Movimiento//
        if(animation==Animation.normal) {
            // Movement happens only while the body center, in pixels, stays between 5% and 95% of
            // W. Past either edge, the else branch stops the body.
            if((Rpressed || Gdx.input.isKeyPressed(Input.Keys.S)) && trianguloBody.getPosition().x*MainGame.PPM<MainGame.W*0.95f) {
                // Speed climbs 0.3 per frame while below 7, so from rest it reaches about 7.2
                // after 24 frames. The same value carries over when the direction flips.
                if(velocidad<7) { velocidad+=0.3f; }
                trianguloBody.setLinearDamping(0f);
                // Vertical velocity is forced to 0, so the body moves only sideways. Zero damping
                // keeps it from slowing the set speed.
                trianguloBody.setLinearVelocity(velocidad,0f);
            }else if((Lpressed || Gdx.input.isKeyPressed(Input.Keys.A)) && trianguloBody.getPosition().x*MainGame.PPM>MainGame.W*0.05f) {
                if(velocidad<7) {velocidad+=0.3f; }
                trianguloBody.setLinearDamping(0f);
                trianguloBody.setLinearVelocity(-velocidad,0f);
            }else {
                velocidad = 0;
                trianguloBody.setLinearVelocity(velocidad,0f);
                trianguloBody.setLinearDamping(5f);
            }
        }
        //=============Particle dispose
        if(particle.isComplete()) {
            finish=true;
            particle.dispose();
            remove();
        }

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(animation==Animation.normal || animation==Animation.intro) {
                sprite.setSize(getWidth(),getHeight());
                // Body coordinates are in meters and are scaled by PPM to pixels.
                sprite.setCenter(trianguloBody.getPosition().x*MainGame.PPM,trianguloBody.getPosition().y*MainGame.PPM);
                sprite.setColor(getColor());
                sprite.draw(batch,parentAlpha);
        }else if(animation==Animation.exp) {
            particle.draw(batch,delta2);
        }
    }

    /**
     * x and y are in meters, since draw multiplies the body position by PPM.
     */
    public void createBody(float x, float y){
        BodyDef def=new BodyDef();
        def.position.set(x,y);
        def.type=BodyDef.BodyType.DynamicBody;
        trianguloBody=world.createBody(def);
        PolygonShape shape= new PolygonShape();
        Vector2[] vertice = new Vector2[3];
        float r=0.5f;
        for(int i=0;i<3;i++) {
            // Angles of 90, 210 and 330 degrees at radius 0.5 give (0, 0.5), (-0.433, -0.25) and
            // (0.433, -0.25). That is an upward equilateral triangle, listed counterclockwise.
            float ang=i*(360f/3f);
            float x1=MathUtils.cosDeg(90+ang);
            float y1=MathUtils.sinDeg(90+ang);
            vertice[i]=new Vector2(x1*r,y1*r);
        }
        shape.set(vertice);
        trianguloFixture=trianguloBody.createFixture(shape,1f);
        trianguloFixture.setUserData("triangle");
        shape.dispose();
    }

    public void introAnimacion (float delay) {
        // The size chain waits 0.5 s, then runs three 0.4 s resizes from a tall strip down to an
        // sz square. It ends with four snaps to 3 PPM, each bouncing back to sz in 0.2 s, for 2.5
        // s in all.
        addAction(Actions.sequence(Actions.delay(delay),
                Actions.run(new Runnable() { @Override public void run() { introSound.play(); animation=Animation.intro;} }),
                Actions.delay(0.5f),
                Actions.sizeTo(MainGame.W*0.2f,MainGame.W*4f,0.4f),
                Actions.sizeTo(MainGame.PPM*3f,MainGame.W*3f,0.4f),
                Actions.sizeTo(sz,sz,0.4f),
                Actions.repeat(4,Actions.sequence(
                        Actions.sizeTo(MainGame.PPM*3f,MainGame.PPM*3f,0f),
                        Actions.sizeTo(sz,sz,0.2f,new Interpolation.BounceOut(5))))));
        // The color chain runs 22 flashes of 0.1 s plus a 0.4 s settle, giving 2.6 s. So normal
        // begins 0.1 s after the size chain ends.
        addAction(Actions.sequence(Actions.delay(delay),
                Actions.repeat(22,Actions.sequence(
                        Actions.color(MainGame.blueC,0.05f),
                        Actions.color(MainGame.blueC2,0.05f))),
                Actions.color(MainGame.blueC,0.4f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        animation = Animation.normal;
                        sprite=new Sprite(texTri);
                    }
                })));
    }

    public void destroyAnim() {
        // Clearing the actions stops any unfinished intro chain, so it cannot set the state back
        // to normal after the explosion.
        getActions().clear();
        expSound.play();
        addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                // The particle is placed at the body before the body is freed, and the state
                // becomes exp so draw stops reading the body.
                particle.setPosition(trianguloBody.getPosition().x*MainGame.PPM,trianguloBody.getPosition().y*MainGame.PPM);
                particle.start();
                live=false;
                destroyBody();
                animation=Animation.exp;
            }
        }));
    }

    public boolean isLive() { return live; }

    public void setAnimation(Animation a) { animation=a; }

    public Animation getAnimation() { return animation; }

    public boolean isFinish() { return finish; }

    public void destroyBody() {
        if(trianguloBody!=null) {
            trianguloBody.destroyFixture(trianguloFixture);
            world.destroyBody(trianguloBody);
            trianguloBody=null;
        }
        // Both resized textures are disposed here, because from now on only the particle is drawn.
        texTri.dispose(); texTriFull.dispose();
    }

}
