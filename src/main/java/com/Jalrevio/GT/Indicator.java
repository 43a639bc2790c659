/*
 * Level banner actor that shows "LEVEL n" in the screen centre after a delay. It plays a sound,
 * shrinks the text from 4 to 0.8 times MainGame.scale, holds, fades out and removes itself. The
 * actor's scale and colour are animated by actions, and draw copies them onto the label each
 * frame, recentring it as its on-screen size changes. Two action sequences run in parallel, the
 * main one and a colour cycle. Callers poll isFinish to learn when it is done.
 */
package com.Jalrevio.GT;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class Indicator extends Actor {

    private int level;
    private Label label;
    private boolean finish;
    private Sound sound;
    /**
     * Stays 0 until the delay has passed; draw shows nothing before then.
     */
    private int est=0;
    public Indicator(MainGame game, int lev, float delay)
    {
        setSize(0,0);
        setColor(Color.CYAN);
        setPosition(0, 0);

        level=lev;

        Label.LabelStyle labelStyle= new Label.LabelStyle(game.font, game.font.getColor());
        label = new Label("LEVEL " + level, labelStyle);
        label.setFontScale(4 * MainGame.scale, 4 * MainGame.scale);
        // Centres the scaled text by taking half its unscaled size times the font scale off the
        // screen midpoint.
        label.setPosition(MainGame.W * .5f - label.getWidth()/2f * label.getFontScaleX(),
                MainGame.H * .5f - label.getHeight()/2f * label.getFontScaleY());

        finish=false;
        sound= game.manager.get("Sounds/level.mp3");

        setScale(4 * MainGame.scale);

        addAction(Actions.sequence(
                Actions.delay(delay),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        est=1;
                        sound.play();
                    }
                }),
                Actions.scaleTo(4 * MainGame.scale, 4 * MainGame.scale, 0),
                Actions.scaleTo( .8f * MainGame.scale, .8f * MainGame.scale, .5f, Interpolation.circle),
                Actions.delay(2f),
                Actions.fadeOut(1f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // Clears the colour cycle if it is still running. The actor is removed
                        // right after, so draw is no longer called with a null label.
                        getActions().clear();
                        label.remove();
                        label=null;
                        finish=true;
                        remove();
                    }
                })));

        // Colour cycle: 10 repeats of 0.3 s, which is 3 s after the delay; the main sequence takes
        // 3.5 s, so the cycle ends 0.5 s before removal.
        addAction(Actions.sequence(
                        Actions.delay(delay),
                        Actions.repeat(10, Actions.sequence(
                                Actions.color(Color.valueOf("f87563"),.1f),
                                Actions.color(Color.valueOf("80d791"),.1f),
                                Actions.color(Color.CYAN,.1f)))));

    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        if(est==1)
        {
            label.setFontScale(getScaleX(), getScaleY());
            label.setPosition(MainGame.W * .5f - label.getWidth()/2f * label.getFontScaleX(),
                    MainGame.H * .5f - label.getHeight()/2f * label.getFontScaleY());
            // fadeOut lowers the actor's alpha, and copying the colour here passes that fade on to
            // the label.
            label.setColor(getColor());
            label.draw(batch, parentAlpha);
        }
    }

    public boolean isFinish()
    {
        return finish;
    }
}
