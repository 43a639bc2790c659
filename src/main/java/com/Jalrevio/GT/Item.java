/*
 * A collectible pickup: a scene2d actor that, once its delayed intro animation ends, gets a Box2D
 * kinematic sensor body falling at constant speed, and from then on act copies the body position,
 * scaled by MainGame.PPM, into the actor. destroyAnim frees the body and removes the actor after a
 * flashing shrink, while act removes it silently once the body falls below y = -2 world units.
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

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class Item extends Actor {

    private Sprite sprite;
    private int valor;
    private Sound sound;

    private World world;
    private Body body = null;
    Animation animation = Animation.intro;

    enum Animation {intro,stand,end}

    public Item(MainGame game, World world){

        this.world = world;
        // Index 2 of texTri is the resized item.png, the third texture LoadingScreen adds, so that
        // list must be filled before any Item is built.
        sprite = new Sprite(game.texTri.get(2));
        this.setSize(sprite.getWidth()*0.5f,sprite.getHeight()*0.5f);
        this.setColor(MainGame.blueC);

        sound = game.manager.get("Sounds/item.mp3");
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if(body != null) {
            setX(body.getPosition().x * MainGame.PPM);
            setY(body.getPosition().y * MainGame.PPM);
            if(body.getPosition().y < -2) {
                clearActions();
                destroyBody();
                remove();
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        sprite.setColor(getColor());
        sprite.setSize(getWidth(),getHeight());
        // The actor position is used as the sprite's center, matching the body origin, which sits
        // at the center of the diamond.
        sprite.setCenter(getX(), getY());
        sprite.draw(batch,parentAlpha);

    }

    public void setValor(int valor){
        this.valor = valor;
    }
    public int getValor(){
        return valor;
    }

    public void introAnim(float delay){

        final float w = getWidth(), h = getHeight();

        getColor().a = 0;
        setSize(0,0);

        addAction(forever(sequence(color(MainGame.blueC2,.2f),color(MainGame.blueC,.2f) )));

        // After the delay the item pops in: full alpha, a grow to three times its width, a settle
        // back to w by h, then the body is created, so falling only starts once this sequence
        // ends.
        addAction(sequence(
                delay(delay),

                alpha(1),
                sizeTo(w*3,w*3,.2f),
                sizeTo(w,h,.2f),

                run(new Runnable() {
                    @Override
                    public void run() {
                        createBody();
                        animation = Animation.stand;
                    }
                })
        ));

    }

    public void destroyAnim(){

        final float w = getWidth(), h = getHeight();

        clearActions();

        // body is dereferenced here, so this must only be called after createBody has run, that
        // is, once the intro sequence has finished.
        body.setLinearVelocity(0,-1);

        addAction(run(new Runnable() {
            @Override
            public void run() {
                destroyBody();
            }
        }));

        sound.play();

        addAction(forever(sequence(color(Color.valueOf("e7e85d"),.05f),color(Color.valueOf("80d791"),.05f), color(MainGame.blueC2,.05f) )));

        addAction(sequence(
                sizeTo(w*2.5f,h*2.5f,.2f),
                sizeTo(0,0,.2f),
                run(new Runnable() {
                    @Override
                    public void run() {
                        clearActions();
                        remove();
                    }
                })

        ));
    }

    private void createBody() {
        BodyDef def = new BodyDef();
        def.type = BodyDef.BodyType.KinematicBody;
        def.position.set(getX() / MainGame.PPM, getY() / MainGame.PPM);

        body = world.createBody(def);
        body.setUserData(this);

        Vector2[] vertices = {
                new Vector2(0, -0.4f),
                new Vector2(0.3f, 0),
                new Vector2(0, 0.4f),
                new Vector2(-0.3f, 0),
        };

        PolygonShape pshape = new PolygonShape();
        pshape.set(vertices);

        body.createFixture(pshape, 1.0f).setUserData("item");
        // As a sensor the fixture reports contacts without pushing other bodies, and the "item"
        // user data lets those contacts be told apart.
        body.getFixtureList().get(0).setSensor(true);
        pshape.dispose();

        // A kinematic body ignores gravity, so it falls at a steady 4 units per second; with W =
        // 1080, PPM is 67.5, so that is 270 pixels per second.
        body.setLinearVelocity(0,-4f);
    }

    public void destroyBody() {
        // The null check turns a second call into a no-op, since both act and destroyAnim can
        // reach it.
        if(body!=null) {
            for (Fixture aux : body.getFixtureList()) {
                body.destroyFixture(aux);
            }
            world.destroyBody(body);
            body = null;
        }
    }

}
