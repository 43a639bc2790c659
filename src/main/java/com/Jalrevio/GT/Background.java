/*
 * Full-screen backdrop actor: a tinted sprite plus a particle effect picked by the bg number,
 * which must be 1 to 4 because particula is set only in those branches. The constructor chooses
 * the effect file and a colour action on the actor. act stores the frame delta, and draw passes it
 * to the effect and then clears it, so the effect advances only once per act. When end is true
 * only the sprite is drawn; destroy stops the actions, frees the effect and removes the actor.
 */
package com.Jalrevio.GT;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class Background extends Actor
{
    Sprite sprite;
    ParticleEffect particula;
    float midelta;
    private boolean end;

    public Background(MainGame game, int bg)
    {
        sprite= new Sprite(game.bg);
        setColor(Color.BLACK);
        setSize(MainGame.W, MainGame.H);
        setPosition(0, 0);

        end=false;

        if(bg==1)
        {
            particula= new ParticleEffect();
            particula.load(Gdx.files.internal("particle/BackGround1"),Gdx.files.internal("particle"));
            // Fades from black to backgroundC over 1 s; later passes of forever start from that
            // colour, so it stays there.
            addAction(Actions.forever(Actions.sequence(Actions.color(MainGame.backgroundC, 1f))));
        }
        else if(bg==2)
        {
            particula= new ParticleEffect();
            particula.load(Gdx.files.internal("particle/BackGround2"),Gdx.files.internal("particle"));
            addAction(Actions.color(MainGame.backgroundC, 1f));
        }
        else if(bg==3)
        {
            particula= new ParticleEffect();
            particula.load(Gdx.files.internal("particle/BackGround3"),Gdx.files.internal("particle"));
            // Tints toward a fixed hex colour instead of backgroundC.
            addAction( Actions.color(Color.valueOf("e8a0e1"), 1f));
        }
        else if(bg==4)
        {
            particula= new ParticleEffect();
            particula.load(Gdx.files.internal("particle/BackGround3"),Gdx.files.internal("particle"));
            // Loops forever: 4.5 s fade to backgroundC, then a 0.2 s flash to violetC.
            addAction(Actions.forever(Actions.sequence(Actions.color(MainGame.backgroundC, 4.5f),Actions.color(MainGame.violetC, .2f))));
            // Mode 4 reuses effect 3 but starts with end set, so no particles are drawn until
            // setEnd(false).
            end=true;
        }

        particula.setPosition(MainGame.W * .5f, MainGame.H * .5f);
        particula.scaleEffect(MainGame.scale);
        particula.start();
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
        midelta=delta;
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        sprite.setCenter(MainGame.W * .5f, MainGame.H * .5f);
        sprite.setColor(getColor());
        sprite.draw(batch, parentAlpha);
        if(!end)
            particula.draw(batch, midelta);
        // Reset so that another draw in the same frame, without an act in between, passes 0 and
        // does not advance the particles twice.
        midelta=0;
    }

    public void destroy()
    {
        clearActions();
        particula.dispose();
        remove();
    }

    public void setEnd(boolean bool)
    {
        end=bool;
    }
}
