/*
 * A one-shot explosion actor: the constructor starts a scaled particle effect at a position given
 * in meters and plays a sound. draw advances the effect by the delta saved in act. act disposes
 * the effect and removes the actor once it completes.
 */
package com.Jalrevio.GT;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class Spark extends Actor {
    float delta2;
    ParticleEffect particle;
    MainGame game;
    Sound sound;

    public Spark(MainGame game1,float x,float y) {
        game=game1;
        particle=new ParticleEffect();
        particle.load(Gdx.files.internal("particle/Exp"),Gdx.files.internal("particle"));
        particle.setPosition(MainGame.PPM*x,MainGame.PPM*y);
        particle.scaleEffect(MainGame.scale);
        particle.start();
        sound=game.manager.get("Sounds/spark.mp3",Sound.class);
        sound.play();
    }

    @Override
    public void act(float delta) {
        delta2=delta;
        if(particle.isComplete()) {
            particle.dispose();
            remove();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        particle.draw(batch,delta2);
    }
}
