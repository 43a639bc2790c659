/*
 * HUD actor showing a score label, a shot icon and a shot count in the top-left corner. The
 * counters are plain ints changed through the add and set methods. act copies them into the labels
 * every frame, and draw renders all three parts itself instead of adding them to the stage.
 * mostrarScore spawns a floating "+n" label on the stage that rises, blinks and removes itself.
 */
package com.Jalrevio.GT;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class GUI extends Actor {
    private BitmapFont font;

    private Label scoreL, shotL;
    private Sprite shotS;
    private Label musicL;

    private int score, shot;
    public GUI(MainGame game)
    {
        font = game.font;
        Label.LabelStyle labelStyle= new Label.LabelStyle(font, font.getColor());

        shotS= new Sprite(game.texTri.get(3));
        scoreL= new Label("", labelStyle);
        scoreL.setText("0");
        scoreL.setFontScale(.6f * MainGame.scale);
        // p is the height change caused by the font scale: with a height of 40 and scale 0.6, p =
        // 24 - 40 = -16, so the label moves down 8.
        float p = scoreL.getHeight() * scoreL.getFontScaleY() - scoreL.getHeight();
        scoreL.setPosition( MainGame.W * .01f , MainGame.H * .9f + p * .5f);

        shotS.setSize(MainGame.PPM * .5f, MainGame.PPM * .5f);
        // The icon's bottom sits half its size below the score label's y, and it sits at 15% of
        // the screen width.
        shotS.setPosition(MainGame.W * .15f, scoreL.getY() - shotS.getWidth() * .5f);
        shotS.setColor(Color.CYAN);

        shotL= new Label("", labelStyle);
        // Placeholder only; the first act replaces it with shot, which starts at 0.
        shotL.setText("10");
        shotL.setFontScale(.6f * MainGame.scale);
        shotL.setPosition(shotS.getX() + shotS.getWidth(), scoreL.getY());

        shot=0;
        score=0;
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
        scoreL.act(delta);
        // Labels are refreshed from the counters every frame, so the setters take effect on the
        // next act.
        scoreL.setText(""+score);
        shotL.setText(""+shot);

    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        scoreL.draw(batch, parentAlpha);
        shotS.draw(batch,parentAlpha);
        shotL.draw(batch,parentAlpha);

    }

    public void addScore(int n)
    {
        score+=n;
    }
    public void addShot(int n)
    {
        shot+=n;
    }
    public void setScore(int n)
    {
        score=n;
    }
    public void setShot(int n)
    {
        shot=n;
    }
    public int getScore()
    {
        return score;
    }
    public int getShot()
    {
        return shot;
    }

    public void mostrarScore(float x, float y, int score)
    {
        Label.LabelStyle labelStyle= new Label.LabelStyle(font, font.getColor());
        Label addScore= new Label("", labelStyle);
        addScore.setText("+" + score);
        addScore.setColor(MainGame.blueC);
        addScore.setFontScale(.5f * MainGame.scale);
        float p = addScore.getHeight() * addScore.getFontScaleY() - addScore.getHeight();
        addScore.setPosition(x, p * .5f + y);

        getStage().addActor(addScore);

        // Rises one PPM in 0.5 s while the blink runs in parallel: 4 cycles of 0.3 s (1.2 s), a 1
        // s hold, then the label removes itself, about 2.2 s in total.
        addScore.addAction(Actions.moveBy(0, MainGame.PPM, .5f));
        addScore.addAction(Actions.sequence(
                Actions.repeat(4, Actions.sequence(Actions.delay(0.1f, Actions.alpha(0)), Actions.delay(0.1f, Actions.alpha(0.5f)), Actions.delay(0.1f, Actions.alpha(1)))),
                Actions.delay(1),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        addScore.clearActions();
                        addScore.remove();
                    }
                })));
    }

    public void remover()
    {
        shotL.remove();
        scoreL.remove();
        remove();
    }
}
