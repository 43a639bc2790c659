/*
 * Pop-up panel actor: a tinted sprite that grows from a thin strip into a w by h box, with buttons
 * and an optional label placed relative to that box. Callers add buttons and text first; introAnim
 * then puts them on this actor's stage, so the panel must already be on a stage, and fades them in
 * while the panel moves and grows. hide makes the children invisible at once, and remover takes
 * the panel, label and buttons off the stage.
 */
package com.Jalrevio.GT;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;

public class Dialogo extends Actor {
    Sprite background;
    Array<Button> buttons;
    BitmapFont font;
    Label text;
    /**
     * Final box size. The box is centred at (600, 240), the point addButton and addText measure
     * from.
     */
    int w=400;
    int h=200;
    public Dialogo(MainGame game)
    {
        background = new Sprite(game.manager.get("particle/c.png", Texture.class));
        setColor(Color.valueOf("99ffff"));
        setSize(w, 5);
        // Starts 5 units tall at x = 900; introAnim slides it to 600 and then grows it to w by h.
        setPosition(900, 240);
        addAction(Actions.alpha(.5f,0));

        buttons= new Array<Button>();
        font=game.font;
        text=null;
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        background.setColor(getColor());
        background.setSize(getWidth(), getHeight());
        // The actor position is used as the sprite's centre, not its corner, so (600, 240) is the
        // box centre.
        background.setCenter(getX(),getY());
        background.draw(batch,parentAlpha);
    }

    public void addButton(Button button, float x, float y)
    {
        // x and y are offsets from the box's lower-left corner: 600 - 200 = 400 and 240 - 100 =
        // 140, so an offset of (10, 20) places the button at (410, 160).
        int initX=600-w/2;
        int initY=240-h/2;
        button.setPosition(initX+x, initY+y);
        button.getColor().a=0;
        buttons.add(button);
    }
    public void addText(float x, float y, String txt)
    {
        Label.LabelStyle labelStyle= new Label.LabelStyle(font, font.getColor());
        // Each call makes a new label, so only the text from the last addText call is shown.
        text= new Label("", labelStyle);
        text.setFontScale(.5f);
        text.setText(txt);
        text.getColor().a=0;
        int initX=600-w/2;
        int initY=240-h/2;
        text.setPosition(initX+x, initY+y);
    }

    public void introAnim()
    {
        for(Button b: buttons)
            getStage().addActor(b);
        if(text!=null) {
            getStage().addActor(text);
            text.addAction(Actions.sequence(Actions.alpha(0),Actions.delay(.5f),Actions.alpha(1,.5f)));
        }
        // Moves for 0.2 s, then grows for 0.4 s; the children wait 0.5 s and fade in over 0.5 s,
        // so they appear as the box finishes growing at 0.6 s.
        addAction(Actions.sequence(Actions.moveTo(600, 240, .2f), Actions.sizeTo(w, h, .4f)));

        for(Button b: buttons)
            b.addAction(Actions.sequence(Actions.alpha(0),Actions.delay(.5f),Actions.alpha(1,.5f)));
    }

    public void hide()
    {
        for(Button b: buttons)
            b.addAction(Actions.alpha(0));
        if(text!=null)
            text.addAction(Actions.alpha(0));
    }

    public void remover()
    {
        remove();
        if(text!=null)
            text.remove();
        for(Button b: buttons)
            b.remove();
        buttons.clear();
    }
}
