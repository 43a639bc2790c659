/*
 * Animates a square actor through the life cycle held in estate: zero (nothing drawn), intro,
 * stand, transform and finish. introAnim must run first. It creates the sideActor whose colour
 * tints the outline sprite, plays a resize sequence, and at its end switches to stand and builds a
 * spinning kinematic Box2D body that drawStand then follows each frame. transformAnim needs that
 * body to exist; it swaps to a frame animation timed by midelta in act and has the body destroyed.
 * drawTransform then removes both actors after the last frame.
 */
package com.Jalrevio.GT.Shapes;

import com.Jalrevio.GT.MainGame;
import com.Jalrevio.GT.ShapeTransform;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

public class Cuadrado extends Actor implements ShapeTransform{
    /**
     * Angular speed in radians per second given to the body; createBody flips its sign at random,
     * so a value of 3 ends up as 3 or -3.
     */
    int va;
    private Sound introSound, transSound;
    /**
     * Degrees per radian, rounded; multiplying Box2D's angle by it gives sprite degrees, e.g.
     * 1.5708 rad becomes about 90.0.
     */
    final float radian=57.3f;
    Estate estate=Estate.intro;
    Color color2=Color.valueOf("e282cd");
    World world;
    Body body=null;
    MainGame game;
    Actor sideActor;
    /**
     * midelta is the time spent in the transform state and the only clock the transform animation
     * reads; sz is the final side in pixels, 1.2 metres at PPM pixels per metre.
     */
    float midelta=0, sz;
    Texture texLine,texSqFull, texSq;
    /**
     * Each of eight textures is followed by the shared blank region, so 16 frames of 0.05 s play
     * for 0.8 s.
     */
    Array<TextureRegion> transTex;
    Animation<TextureRegion> transform;
    boolean intro=false;
    Sprite sprite, side;
    Fixture cuadradoFix, sideFix;

    public Cuadrado(MainGame game, World world){
        this.sz=MainGame.PPM*1.2f;
        this.world=world;
        this.game=game;
        texLine=game.texSq.get(1);
        texSqFull=game.texSq.get(2);
        texSq=game.texSq.get(0);
        transTex=new Array<>();
        transAnimTex();
        sprite=new Sprite(texSqFull);
        sprite.setOriginCenter();
        setWidth(MainGame.W*0.4f);
        setHeight(1);
        setColor(MainGame.violetC);
        side=new Sprite(texLine);
        side.setColor(Color.CYAN);
        introSound=game.manager.get("Sounds/cIntro.mp3",Sound.class);
        transSound=game.manager.get("Sounds/cTransform.mp3",Sound.class);
        // draw has no case for zero, so nothing appears until introAnim's delayed action switches
        // to intro.
        estate=Estate.zero;
    }
    public void act(float delta){
        super.act(delta);
        // Outside transform the counter is held at 0, so every transform starts from its first
        // frame.
        midelta=(estate==Estate.transform)?midelta+delta:0;
        if(estate==Estate.transform){
            // Backs up the queued destroyBody action; destroyBody's null check makes the second
            // call do nothing.
            if(body!=null){
                destroyBody();
            }
        }
    }
    public void draw(Batch batch, float parentAlpha){
        // zero and finish match no case, so nothing is drawn in them.
        switch (estate){
            case stand:
                drawStand(batch,parentAlpha);
                break;
            case transform:
                drawTransform(batch, parentAlpha);
                break;
            case intro:
                drawStand(batch,parentAlpha);
                break;
        }
    }
    public void introAnim(float delay) {
        sideActor = new Actor();
        sideActor.setX(getX());
        sideActor.setY(getY());
        // The helper actor draws nothing; it only holds a colour that actions tween and drawStand
        // copies onto the outline sprite, so it must be on the stage for those actions to run.
        getStage().addActor(sideActor);
        sideActor.setColor(MainGame.violetC);
        // After the delay the actor becomes a thin bar, then a tall bar, then the sz square, over
        // 0.8 s; the fade covers the swap from the texSqFull sprite to the texSq sprite, and only
        // then is the body created.
        addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {
            public void run() {
                introSound.play();
                estate=Estate.intro;
            }
        }),
                Actions.sizeTo(MainGame.PPM * 0.4f, MainGame.PPM * 0.1f, 0.3f),
                Actions.sizeTo(MainGame.PPM * 0.4f, MainGame.PPM * 0.8f, 0.3f),
                Actions.sizeTo(sz, sz, 0.2f),
                Actions.fadeOut(0.1f),
                Actions.run(new Runnable() {
                    public void run() {
                        estate=Estate.stand;
                        sprite=new Sprite(texSq);
                        createBody();
                        sideActor.addAction(Actions.color(MainGame.blueC, 0.2f));
                    }
                }),
                Actions.fadeIn(0.1f)));
        // A parallel flicker of eight 0.1 s cycles blanks the alpha and restores violet, starting
        // 0.6 s after this call rather than after delay.
        addAction(Actions.sequence(Actions.delay(0.6f),Actions.repeat(8,Actions.sequence(Actions.alpha(0,0.05f),Actions.color(MainGame.violetC,0.05f)))));
    }
    public void drawStand(Batch batch, float parentAlpha){
        // Actor size drives the sprite every frame, which is how the intro sizeTo actions become
        // visible.
        sprite.setSize(getWidth(),getHeight());
        if(body!=null) {
            // With a body, the sprite follows the physics position converted from metres to
            // pixels; before createBody the actor's x and y are used as the centre, not the
            // corner.
            sprite.setRotation(body.getAngle() * radian);
            sprite.setCenter(body.getPosition().x * MainGame.PPM, body.getPosition().y * MainGame.PPM);
        }else{
            sprite.setCenter(getX(),getY());
        }
        sprite.setColor(getColor());
        sprite.draw(batch, parentAlpha);
        side.setRotation(sprite.getRotation());
        // The outline shares the main sprite's lower-left corner, size and rotation so both turn
        // together; its tint comes from sideActor, which is null until introAnim runs.
        side.setPosition(sprite.getX(),sprite.getY());
        side.setSize(getWidth(),getHeight());
        side.setColor(sideActor.getColor());
        side.draw(batch,parentAlpha);
    }
    public void transformAnim(){
        setColor(Color.WHITE);
        // Clearing both actors' actions stops running tweens so they cannot overwrite the white
        // colour or the outline tint during the transform.
        getActions().clear();
        sideActor.clearActions();
        body.setAngularVelocity(0);
        // Destruction is queued as an action, so it happens during the next act rather than inside
        // this call.
        addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                destroyBody();
            }
        }));
        transform=new Animation<>(0.05f,transTex, Animation.PlayMode.NORMAL);
        // The new sprite keeps the old rotation and is centred on the actor position, which
        // matches the body centre because createBody placed the body there and it only spins.
        float r=sprite.getRotation();
        sprite=new Sprite(transTex.get(0));
        sprite.setRotation(r);
        sprite.setSize(sprite.getWidth(),sprite.getHeight());
        sprite.setCenter(getX(),getY());
        estate=Estate.transform;
        transSound.play();
    }
    public void setIntro(boolean intro){
        this.intro=intro;
    }
    public boolean isIntro(){
        return intro;
    }
    public Estate getEstate(){ return estate; }
    public void drawTransform(Batch batch, float alpha){
        // act has already advanced midelta; PlayMode.NORMAL holds the last frame once the time
        // passes 0.8 s.
        sprite.setRegion(transform.getKeyFrame(midelta));
        sprite.draw(batch,alpha);
        // Finishing takes this actor and its helper off the stage; in the finish state draw and
        // act do nothing more.
        if(transform.isAnimationFinished(midelta)) {
            remove();
            sideActor.remove();
            estate=Estate.finish;
        }
    }
    public void createBody(){
        BodyDef def=new BodyDef();
        // Pixel position divided by PPM gives metres; a kinematic body moves only by the
        // velocities set on it.
        def.position.set(getX()/MainGame.PPM, getY()/MainGame.PPM);
        def.type=BodyDef.BodyType.KinematicBody;
        body=world.createBody(def);
        body.setUserData(this);
        PolygonShape shape=new PolygonShape();
        // Half extents 0.5 by 0.45 give a 1.0 by 0.9 metre box tagged noHit.
        shape.setAsBox(0.5f,0.45f);
        cuadradoFix=body.createFixture(shape,0);
        cuadradoFix.setUserData("noHit");
        shape.dispose();
        EdgeShape edgeShape=new EdgeShape();
        // The edge is 0.9 m wide at y = -0.55, 0.1 m below the box's bottom face at -0.45, and is
        // the one fixture tagged hit.
        edgeShape.set(new Vector2(-0.45f,-0.55f),new Vector2(0.45f,-0.55f));
        sideFix=body.createFixture(edgeShape,1);
        sideFix.setUserData("hit");
        edgeShape.dispose();
        // MathUtils.random(0,1) returns 0 or 1, so the spin direction is a coin flip; va keeps the
        // flipped sign afterwards.
        int dir=MathUtils.random(0,1);
        int mult=1;
        if(dir==0)
            mult=-1;
        va*=mult;
        body.setAngularVelocity(va);
    }
    public void setVa(int va){
        this.va=va;
    }
    public void destroyBody(){
        // Fixtures go before the body; the null check lets both act and the queued action call
        // this.
        if(body!=null){
            body.destroyFixture(cuadradoFix);
            body.destroyFixture(sideFix);
            world.destroyBody(body);
            body=null;
        }
    }
    public void transAnimTex(){
        // The blank texture is sz by sz pixels, truncated to int.
        Pixmap pixmap=new Pixmap((int)sz,(int)sz, Pixmap.Format.RGBA8888);
        pixmap.fillRectangle(0,0,(int)sz,(int)sz);
        Texture texnull=new Texture(pixmap);
        pixmap.dispose();
        texnull.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        TextureRegion tnull=new TextureRegion(texnull);
        // every animation frame is followed by a blank frame
        for(int i=0;i<=7;i++){
            TextureRegion tr=new TextureRegion(game.texSq.get(i+2));
            transTex.add(tr);
            transTex.add(tnull);
        }
    }
    public void disposing() {
        // Disposes the textures behind every transform frame, including the blank one, and drops
        // the list, so the actor must not transform or draw a transform after this.
        texSq.dispose();
        texSqFull.dispose();
        for(TextureRegion tex:transTex){
            tex.getTexture().dispose();
        }
        transTex.clear();
        transTex=null;
    }
}
