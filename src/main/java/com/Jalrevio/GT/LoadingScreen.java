/*
 * A loading screen that shows a LOADING label on its own stage while the shared AssetManager loads
 * a little more each frame. When loading completes, render runs redimensionTextures once. That
 * method builds resized, linearly filtered copies of every loaded texture into the game's texTri,
 * texSq, texHex and texUi lists, then disposes the manager's originals. The last copy made is
 * stored in textureFlag, and render switches to the Menu screen only once that field is non-null.
 */
package com.Jalrevio.GT;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class LoadingScreen extends BaseScreen {

    Stage stage;
    Label label;
    /**
     * flag guards the one-time resize, and textureFlag doubles as the signal that the resize has
     * finished.
     */
    int sc, flag = 0;
    Texture textureFlag = null;

    public LoadingScreen(MainGame game,int ns) {
        super(game);
        sc = ns;
    }

    @Override
    public void show() {

        stage = new Stage(new FitViewport(MainGame.W, MainGame.H));

        Label.LabelStyle ls = new Label.LabelStyle(game.font,game.font.getColor());
        label = new Label("",ls);
        label.setFontScale(MainGame.scale*.8f);
        // p is the extra height the font scale adds, which is negative when the scale is below 1,
        // and half of it shifts the label so it stays about 10% up the screen. For example, a
        // height of 40 at scale 0.864 gives p = -5.44 and moves the label down 2.72 pixels.
        float p = label.getHeight()*label.getFontScaleY()-label.getHeight();


        label.setText(" LOADING  ");
        label.setPosition(MainGame.W*0.05f,MainGame.H*0.1f+0.5f*p);

        stage.addActor(label);


        switch (sc){
            case 0:

                break;
            case 1:

                break;
            case 2:

                break;
            case 3:

                break;
            case 4:

                break;
            case 5:

                break;
            case 6:

                break;
            case 7:

                break;
            case 8:

                break;
        }

    }

    @Override
    public void render(float delta) {

        Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act();

        // update loads a bit more on each call and returns true only once every queued asset is
        // loaded, so the code below waits for all of MainGame's load calls.
        if(game.manager.update()){

            // Without the flag the resize would repeat on every frame after loading and add
            // duplicate entries to the texture lists.
            if(flag == 0){
                flag = 1;

                redimensionTextures();
            }

            if(textureFlag != null) {

                game.setScreen(new Menu(game));

            }

        }else{
            label.setText("LOADING  ");
        }

        stage.draw();
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    public void redimensionTextures(){

        // This is the target width in pixels, and redimTex keeps each image's aspect ratio. With W
        // = 1080, PPM is 67.5, so shapes get 81 pixels, hexagons 113 and UI icons 135.
        float sz = MainGame.PPM*1.2f;

        // The order of the add calls fixes each texture's index in its list, and other classes
        // read entries by number; for example, Item takes texTri index 2, which is item.png.
        game.texTri.add( MainGame.redimTex(game.manager.get("graphics/Tri.png", Texture.class),sz) );
        game.texTri.add( MainGame.redimTex(game.manager.get("graphics/TriFull.png", Texture.class),sz) );
        game.texTri.add( MainGame.redimTex(game.manager.get("graphics/item.png", Texture.class),sz) );
        game.texTri.add( MainGame.redimTex(game.manager.get("graphics/shoot.png", Texture.class),sz) );

        for(Texture t: game.texTri) t.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);

        game.texSq.add( MainGame.redimTex(game.manager.get("graphics/Sq.png", Texture.class),sz) );
        game.texSq.add( MainGame.redimTex(game.manager.get("graphics/SL.png", Texture.class),sz) );
        game.texSq.add( MainGame.redimTex(game.manager.get("graphics/ST00.png", Texture.class),sz) );
        game.texSq.add( MainGame.redimTex(game.manager.get("graphics/ST01.png", Texture.class),sz) );
        game.texSq.add( MainGame.redimTex(game.manager.get("graphics/ST02.png", Texture.class),sz) );
        game.texSq.add( MainGame.redimTex(game.manager.get("graphics/ST03.png", Texture.class),sz) );
        game.texSq.add( MainGame.redimTex(game.manager.get("graphics/ST04.png", Texture.class),sz) );
        game.texSq.add( MainGame.redimTex(game.manager.get("graphics/ST05.png", Texture.class),sz) );
        game.texSq.add( MainGame.redimTex(game.manager.get("graphics/ST06.png", Texture.class),sz) );
        game.texSq.add( MainGame.redimTex(game.manager.get("graphics/ST07.png", Texture.class),sz) );

        for(Texture t: game.texSq) t.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);

        sz = MainGame.PPM*1.4f*1.2f;

        game.texHex.add( MainGame.redimTex(game.manager.get("graphics/Hex.png", Texture.class),sz) );
        game.texHex.add( MainGame.redimTex(game.manager.get("graphics/HL1.png", Texture.class),sz) );
        game.texHex.add( MainGame.redimTex(game.manager.get("graphics/HL2.png", Texture.class),sz) );
        game.texHex.add( MainGame.redimTex(game.manager.get("graphics/HL3.png", Texture.class),sz) );
        game.texHex.add( MainGame.redimTex(game.manager.get("graphics/HT00.png", Texture.class),sz) );
        game.texHex.add( MainGame.redimTex(game.manager.get("graphics/HT01.png", Texture.class),sz) );
        game.texHex.add( MainGame.redimTex(game.manager.get("graphics/HT02.png", Texture.class),sz) );
        game.texHex.add( MainGame.redimTex(game.manager.get("graphics/HT03.png", Texture.class),sz) );
        game.texHex.add( MainGame.redimTex(game.manager.get("graphics/HT04.png", Texture.class),sz) );
        game.texHex.add( MainGame.redimTex(game.manager.get("graphics/HT05.png", Texture.class),sz) );
        game.texHex.add( MainGame.redimTex(game.manager.get("graphics/HT06.png", Texture.class),sz) );

        for(Texture t: game.texHex) t.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);

        sz = MainGame.PPM*2f;

        game.texUi.add( MainGame.redimTex(game.manager.get("ui/retry.png", Texture.class),sz) );
        game.texUi.add( MainGame.redimTex(game.manager.get("ui/play.png", Texture.class),sz) );
        game.texUi.add( MainGame.redimTex(game.manager.get("ui/menu.png", Texture.class),sz) );
        game.texUi.add( MainGame.redimTex(game.manager.get("ui/pause.png", Texture.class),sz) );
        game.texUi.add( MainGame.redimTex(game.manager.get("ui/videoReward.png", Texture.class),sz) );
        game.texUi.add( MainGame.redimTex(game.manager.get("ui/right.png", Texture.class),sz) );
        game.texUi.add( MainGame.redimTex(game.manager.get("ui/left.png", Texture.class),sz) );
        game.texUi.add( MainGame.redimTex(game.manager.get("ui/action.png", Texture.class),sz) );
        game.texUi.add( MainGame.redimTex(game.manager.get("ui/cuadB.png", Texture.class),sz) );
        game.texUi.add( MainGame.redimTex(game.manager.get("ui/hexB.png", Texture.class),sz) );
        game.texUi.add( MainGame.redimTex(game.manager.get("ui/locked.png", Texture.class),sz) );
        game.texUi.add( MainGame.redimTex(game.manager.get("ui/yes.png", Texture.class),sz) );
        game.texUi.add( MainGame.redimTex(game.manager.get("ui/not.png", Texture.class),sz) );
        // This texture is kept in a field as well as in the list because it is the last one made,
        // so a non-null value tells render that every list is complete.
        textureFlag = MainGame.redimTex(game.manager.get("ui/rate.png", Texture.class),sz);
        game.texUi.add(textureFlag );

        for(Texture t: game.texUi) t.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);

        // Every texture the manager still holds is an original that has a resized copy by now, so
        // the originals are disposed and the game keeps only the copies.
        Array<Texture> texturas = new Array<>();
        game.manager.getAll(Texture.class,texturas);
        for(Texture t:texturas)t.dispose();

    }

}
