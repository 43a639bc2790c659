/*
 * A projectile actor that flashes at a spawn point, then becomes a Box2D body fired upward, and is
 * torn down once it passes the top of the screen. shootAnimation runs the flash and ends by
 * calling createBody. Until the body exists, draw shows the intro sprite at the actor position.
 * After that it shows the main sprite at the body position, scaled from meters to pixels.
 */
package com.Jalrevio.GT;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class Shoot extends Actor {
    Body body=null;
    Fixture fixture;
    float midelta;
    boolean contacto=false;
    World world;
    MainGame game;
    Sprite sprite,intro;
    Sound sound;
    /**
     * Static, so all shots share one flag: each constructor sets it and each completed destroy
     * clears it.
     */
    static boolean active=false;
    boolean expY;

    public Shoot(World w, MainGame game1) {
        world=w;
        game=game1;
        sprite=new Sprite(game.texTri.get(3));
        setHeight(MainGame.PPM*0.6f);
        setWidth(MainGame.PPM*0.6f);
        intro=new Sprite(game.texTri.get(1));
        intro.setSize(MainGame.PPM*1.4f,MainGame.PPM*1.4f);
        active=true;
        sound=game.manager.get("Sounds/shoot.mp3",Sound.class);
        sound.play();
        expY=false;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        midelta+=delta;
        // The sprite's Y is only updated in draw, so this tests the last drawn position. Requiring
        // a body skips the flash phase, when the sprite just sits at the spawn point.
        if(sprite.getY()>(MainGame.H)*1.1f && body!=null) {
            expY=true;
            destroy();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        sprite.setSize(getWidth(),getHeight());
        sprite.setColor(getColor());
        if(body!=null) {
            sprite.setCenter(body.getPosition().x*MainGame.PPM,body.getPosition().y*MainGame.PPM);
            sprite.draw(batch,parentAlpha);
        }else {
            sprite.setCenter(getX(),getY());
            intro.setCenter(getX(),getY());
            intro.setColor(getColor());
            intro.draw(batch,parentAlpha);
        }
    }

    public void destroy() {
        getActions().clear();
        // The teardown is queued as an action and runs on a later act. Box2D does not allow
        // destroying bodies while the world is stepping.
        addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                destroyBody();
                remove();
                active=false;
            }
        }));
    }

    public void shootAnimation(final float x,final float y) {
        setX(x); setY(y);
        // The flash repeats twice: wait 0.02 s and drop alpha to 0, then wait 0.04 s and snap to
        // cyan. That totals about 0.12 s before the body appears.
        addAction(Actions.sequence(
                Actions.repeat(2,Actions.sequence(
                        Actions.delay(0.02f,Actions.alpha(0f)),
                        Actions.delay(0.04f,Actions.color(Color.CYAN)))),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        addAction(Actions.forever(Actions.sequence(
                                Actions.sequence(
                                        Actions.alpha(0.5f,0.1f),
                                        Actions.color(Color.CYAN,0.1f)))));
                        createBody();
                    }
                })));
    }

    public void createBody() {
        BodyDef bodyDef = new BodyDef();
        // The spawn point is converted from pixels to meters and raised 0.8 m; the body is then
        // launched straight up at 15 m/s.
        bodyDef.position.set(getX()/MainGame.PPM,getY()/MainGame.PPM+0.8f);
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        body=world.createBody(bodyDef);
        PolygonShape shape = new PolygonShape();
        Vector2[] v=new Vector2[3];
        v[0]=new Vector2(-0.1f,-0.1f); v[1]=new Vector2(0.1f,-0.1f); v[2]=new Vector2(0f,0.1f);
        shape.set(v);
        fixture=body.createFixture(shape,1f);
        fixture.setUserData("shoot");
        shape.dispose();
        body.setLinearVelocity(0,15);
    }

    public void destroyBody() {
        if(body!=null) {
            body.destroyFixture(fixture);
            world.destroyBody(body);
            body=null;
        }
    }
}
