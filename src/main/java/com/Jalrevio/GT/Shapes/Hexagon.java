/*
 * Animates a hexagon actor that, once its intro ends, becomes a kinematic Box2D body that spins
 * and slides sideways, turning back at x = 0.5 m and 15.5 m, with three outer edges that can each
 * be marked as hit. introAnim must run first: it creates three helper actors whose colours tint
 * the three line sprites and schedules the switch to stand and createBody. hitL marks a line and
 * makes its helper flash; once all three are marked it calls transformAnim. That plays a frame
 * animation timed by midelta in act and defers destroying the body. When the animation ends, act
 * removes this actor and the helpers and sets finish.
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

public class Hexagon extends Actor implements ShapeTransform {
    /**
     * Degrees per radian, rounded, turning the body angle in radians into sprite degrees.
     */
    final float radian=57.3f;
    /**
     * sz is 1.68 metres in pixels (1.4 × 1.2 × PPM); midelta counts seconds spent in transform.
     */
    float sz,midelta;
    Estate estate=Estate.intro;
    Color color2;
    World world;
    MainGame game;
    Body body=null;
    private boolean intro=false;
    /**
     * Edge fixtures that createBody tags hex3, hex2 and hex1 in that order.
     */
    Fixture fixture1, fixture2, fixture3;
    /**
     * Helper actors that draw nothing; their tweened colours tint spriteL1, spriteL2 and spriteL3.
     */
    Actor actorAux,actorAux2,actorAux3;
    Animation<TextureRegion> transform;
    Array<TextureRegion> transTex;
    Texture hexTex,hexTexFull,hexl1,hexl2,hexl3;
    /**
     * l1 to l3 record which lines have been hit; trans becomes true once all three are.
     */
    boolean trans=false,l1,l2,l3;
    Sprite sprite,spriteL1,spriteL2,spriteL3,spriteTransform, spriteFull;
    private Sound introSound, transSound,hitSound;
    /**
     * Angular speed in radians per second, 1 unless setVa changes it; createBody gives it a random
     * sign.
     */
    private int va=1;
    public Hexagon(MainGame game, World world){
        this.color2=Color.valueOf("c76eb4");
        sz=1.4f*MainGame.PPM*1.2f;
        this.world=world;
        this.game=game;
        transTex=new Array<>();
        transAnimTex();
        hexTex=game.texHex.get(0);
        hexTexFull=game.texHex.get(4);
        sprite=new Sprite(hexTex);
        sprite.setColor(color2);
        spriteFull=new Sprite(hexTexFull);
        // Actor size starts at 40% of sz and is animated by introAnim; it sizes spriteFull only in
        // the intro state.
        setWidth(sz*0.4f);
        setHeight(sz*0.4f);
        setColor(MainGame.violetC);
        hexl1=game.texHex.get(1);
        hexl2=game.texHex.get(2);
        hexl3=game.texHex.get(3);
        spriteL1=new Sprite(hexl1);
        spriteL2=new Sprite(hexl2);
        spriteL3=new Sprite(hexl3);
        l1=false;
        l2=false;
        l3=false;
        introSound=game.manager.get("Sounds/tIntro.mp3",Sound.class);
        transSound=game.manager.get("Sounds/cTransform.mp3",Sound.class);
        hitSound=game.manager.get("Sounds/hit.mp3",Sound.class);
        // draw has no case for zero, so nothing shows until the delayed intro action runs.
        estate=Estate.zero;
    }
    public void act(float delta){
        super.act(delta);
        if(estate==Estate.transform){
            // midelta advances only during transform; with 14 frames of 0.05 s, finish comes after
            // 0.7 s.
            midelta+=delta;
            if(transform.isAnimationFinished(midelta)){
                estate=Estate.finish;
                remover();
                actorAux.remove();
                actorAux2.remove();
                actorAux3.remove();
            }
        }
        // Actor x and y follow the body, converted from metres to pixels.
        if(body!=null) {
            setX(body.getPosition().x*MainGame.PPM);
            setY(body.getPosition().y*MainGame.PPM);
            // bounce between the horizontal limits
            if(body.getPosition().x<0.5f){
                body.setLinearVelocity(2,0);
            }else if(body.getPosition().x>15.5f){
                body.setLinearVelocity(-2,0);
            }
        }
    }
    public void draw(Batch batch, float parentAlpha){
        switch (estate){
            case stand:
                    // stand needs body, which createBody sets in the same action that switches to
                    // stand; all four sprites share its angle and centre and keep their texture
                    // size.
                    sprite.setRotation(body.getAngle() * radian);
                    spriteL1.setRotation(sprite.getRotation());
                    spriteL2.setRotation(sprite.getRotation());
                    spriteL3.setRotation(sprite.getRotation());
                    sprite.setCenter(body.getPosition().x*MainGame.PPM,body.getPosition().y*MainGame.PPM);
                    spriteL1.setCenter(body.getPosition().x*MainGame.PPM,body.getPosition().y*MainGame.PPM);
                    spriteL2.setCenter(body.getPosition().x*MainGame.PPM,body.getPosition().y*MainGame.PPM);
                    spriteL3.setCenter(body.getPosition().x*MainGame.PPM,body.getPosition().y*MainGame.PPM);
                    // The main sprite takes the actor colour, which the endless pulse swaps
                    // between violet and color2 once a second; each line sprite takes its helper's
                    // colour.
                    sprite.setColor(getColor());
                    sprite.draw(batch, parentAlpha);
                    spriteL1.setColor(actorAux.getColor());
                    spriteL1.draw(batch, parentAlpha);
                    spriteL2.setColor(actorAux2.getColor());
                    spriteL2.draw(batch, parentAlpha);
                    spriteL3.setColor(actorAux3.getColor());
                    spriteL3.draw(batch, parentAlpha);
                break;
            case transform:
                spriteTransform.setRegion(transform.getKeyFrame(midelta));
                spriteTransform.draw(batch, parentAlpha);
                break;
            case intro:
                // During intro the sprite stays at texture size while spriteFull follows the actor
                // size and colour that the intro actions animate.
                sprite.setCenter(getX(),getY());
                sprite.draw(batch,parentAlpha);
                spriteFull.setCenter(getX(),getY());
                spriteFull.setSize(getWidth(),getHeight());
                spriteFull.setColor(getColor());
                spriteFull.draw(batch,parentAlpha);
                break;
        }
    }
    public void introAnim(float delay){
        sprite.setCenter(getX(),getY());
        spriteFull.setCenter(getX(),getY());
        spriteFull.setColor(color2);
        actorAux = new Actor();
        actorAux.setX(getX());
        actorAux.setY(getY());
        // The helpers must be on the stage so their colour actions run each frame.
        getStage().addActor(actorAux);
        actorAux2 = new Actor();
        actorAux2.setX(getX());
        actorAux2.setY(getY());
        getStage().addActor(actorAux2);
        actorAux3 = new Actor();
        actorAux3.setX(getX());
        actorAux3.setY(getY());
        getStage().addActor(actorAux3);
        // The sizeTo targets use spriteFull's texture size read now: three times that over 0.5 s,
        // back over 0.6 s, then a 0.3 s wait, 1.4 s after the delay in all.
        addAction(Actions.sequence(Actions.delay(delay),Actions.run(new Runnable() {
            @Override
            public void run() {
                introSound.play();
                estate=Estate.intro;
            }
        }),
                Actions.sizeTo(spriteFull.getWidth()*3,spriteFull.getHeight()*3,0.5f),
                Actions.sizeTo(spriteFull.getWidth(),spriteFull.getHeight(),0.6f),
                Actions.delay(0.3f),
                Actions.run(new Runnable() {
            @Override
            public void run() {
                estate=Estate.stand;
                createBody();
                // The endless pulse starts only here, when the 1.4 s flicker has just ended, so
                // the two colour sequences never run together.
                addAction(Actions.forever(Actions.sequence(Actions.color(MainGame.violetC,0.5f),Actions.color(color2,0.5f))));
                actorAux.addAction(Actions.color(MainGame.blueC,0.2f));
                actorAux2.addAction(Actions.color(MainGame.blueC,0.2f));
                actorAux3.addAction(Actions.color(MainGame.blueC,0.2f));

            }
        })));
        // 14 cycles of 0.1 s after the same delay make the flicker last exactly as long as the
        // intro sequence.
        addAction(Actions.sequence(Actions.delay(delay),
                Actions.repeat(14,Actions.sequence(Actions.alpha(0,0.05f),
                        Actions.color(MainGame.violetC,0.05f)))));
    }
    public void transformAnim() {
        // Clearing freezes each line at its current colour and stops the pulse; the spin stops and
        // the actor is placed on the body position before the body goes away.
        actorAux.clearActions();
        actorAux2.clearActions();
        actorAux3.clearActions();
        clearActions();
        body.setAngularVelocity(0);
        setX(body.getPosition().x*MainGame.PPM);
        setY(body.getPosition().y*MainGame.PPM);
        estate=Estate.transform;
        transSound.play();
        transform=new Animation<>(0.05f,transTex, Animation.PlayMode.NORMAL);
        spriteTransform=new Sprite(transTex.get(0));
        spriteTransform.setCenter(getX(),getY());
        spriteTransform.setRotation(sprite.getRotation());
        // Body destruction is queued as an action so it runs during the next act, not within this
        // call; until then the body keeps its linear velocity.
        addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                destroyBody();
            }
        }));
    }
    public void setVa(int va){
        this.va=va;
    }
    public void setIntro(boolean intro){
        this.intro=intro;
    }
    public boolean isIntro(){
        return intro;
    }
    public Estate getEstate(){ return estate; }
    public void hitL(int num){
        // Only 1, 2 and 3 are handled; any other number changes nothing but still reaches the
        // all-hit check.
        switch (num){
            case 1:
                // A line counts once: repeat hits play no sound and leave its flash running, a
                // 0.15 s cycle of three colours repeated forever.
                if(!l1){
                    l1=true;
                    hitSound.play();
                    actorAux.clearActions();
                    actorAux.addAction(Actions.forever(Actions.sequence(Actions.color(Color.CYAN,0.05f),Actions.color(Color.valueOf("f87563"),0.05f),Actions.color(Color.WHITE,0.05f))));
                }
                break;
            case 2:
                if(!l2){
                    l2=true;
                    hitSound.play();
                    actorAux2.clearActions();
                    actorAux2.addAction(Actions.forever(Actions.sequence(Actions.color(Color.CYAN,0.05f),Actions.color(Color.valueOf("f87563"),0.05f),Actions.color(Color.WHITE,0.05f))));
                }
                break;
            case 3:
                if(!l3){
                    l3=true;
                    hitSound.play();
                    actorAux3.clearActions();
                    actorAux3.addAction(Actions.forever(Actions.sequence(Actions.color(Color.CYAN,0.05f),Actions.color(Color.valueOf("f87563"),0.05f),Actions.color(Color.WHITE,0.05f))));
                }
                break;
        }
        // The third distinct line triggers the transform; e.g. hitL(1), hitL(1), hitL(3), hitL(2)
        // transforms on the last call.
        if(l1 && l2 && l3){
            trans=true;
            transformAnim();
        }
    }
    public boolean isTrans(){
        return trans;
    }
    public void resetHit(){
        // Clears the marks and fades each line to cyan over 0.2 s; the forever flashes are cleared
        // first because otherwise they would keep overriding that colour.
        l1=false;
        l2=false;
        l3=false;
        actorAux.clearActions();
        actorAux2.clearActions();
        actorAux3.clearActions();
        actorAux.addAction(Actions.color(Color.CYAN,0.2f));
        actorAux2.addAction(Actions.color(Color.CYAN,0.2f));
        actorAux3.addAction(Actions.color(Color.CYAN,0.2f));
    }
    public void createBody(){
        BodyDef def=new BodyDef();
        // The body is created at the actor position in metres.
        def.position.set(getX()/MainGame.PPM, getY()/MainGame.PPM);
        def.type=BodyDef.BodyType.KinematicBody;
        body=world.createBody(def);
        body.setUserData(this);

        PolygonShape HexShape = new PolygonShape();
        Vector2[] vertices=new Vector2[6];
        float x;
        float y;
        float szHex=0.7f;
        float szEdg=0.8f;
        // Six vertices every 60 degrees at radius 0.7 m starting at angle 0, so vertex 0 is (0.7,
        // 0) and vertex 1 about (0.35, 0.61).
        for(int i=0;i<6;i++){
            y=MathUtils.sinDeg(360*(i/6.0f));
            x=MathUtils.cosDeg(360*(i/6.0f));
            vertices[i]=new Vector2(x*szHex,y*szHex);
        }
        HexShape.set(vertices);
        Fixture HexF=body.createFixture(HexShape,1);
        HexF.setUserData("noHit");
        HexShape.dispose();
        EdgeShape[] tmEdges={new EdgeShape(),new EdgeShape(),new EdgeShape()};


        float y1,y2,x1,x2;
        // Each edge joins two corners 60 degrees apart at radius 0.8 m, just outside the polygon;
        // 60 to 120 degrees gives (0.4, 0.69) to (-0.4, 0.69), above the polygon's top side at y
        // 0.61. Every other side gets an edge, three in all.
        y1=MathUtils.sinDeg(60);x1=MathUtils.cosDeg(60);
        y2=MathUtils.sinDeg(120);x2=MathUtils.cosDeg(120);
        tmEdges[0].set(x1*szEdg,y1*szEdg,x2*szEdg,y2*szEdg);
        fixture1 = body.createFixture(tmEdges[0], 1);
        fixture1.setUserData("hex3");
        y1=MathUtils.sinDeg(180);x1=MathUtils.cosDeg(180);
        y2=MathUtils.sinDeg(240);x2=MathUtils.cosDeg(240);
        tmEdges[1].set(x1*szEdg,y1*szEdg,x2*szEdg,y2*szEdg);
        fixture2 = body.createFixture(tmEdges[1], 1);
        fixture2.setUserData("hex2");
        y1=MathUtils.sinDeg(300);x1=MathUtils.cosDeg(300);
        y2=MathUtils.sinDeg(0);x2=MathUtils.cosDeg(0);
        tmEdges[2].set(x1*szEdg,y1*szEdg,x2*szEdg,y2*szEdg);
        fixture3 = body.createFixture(tmEdges[2], 1);
        fixture3.setUserData("hex1");

        tmEdges[0].dispose();
        tmEdges[1].dispose();
        tmEdges[2].dispose();
        // One random sign sets both spin and travel: i = -1 turns va 1 into -1 rad/s and sends the
        // body left at 2 m/s; va keeps that sign.
        int dir=MathUtils.random(0,1);
        int i=1;
        if(dir==0)
            i=-1;
        va*=i;
        body.setAngularVelocity(va);
        body.setLinearVelocity(i*2,0);
    }
    public void remover(){
        remove();
        actorAux.remove();
        actorAux2.remove();
        actorAux3.remove();
    }
    public boolean isL1(){return l1;}
    public boolean isL2(){return l2;}
    public boolean isL3(){return l3;}
    public void transAnimTex(){
        // The blank texture is sz by sz pixels and is shared by all seven blank frames.
        Pixmap pixmap=new Pixmap((int)sz,(int)sz, Pixmap.Format.RGBA8888);
        pixmap.fillRectangle(0,0,(int)sz,(int)sz);
        Texture texnull=new Texture(pixmap);
        pixmap.dispose();
        texnull.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        TextureRegion tnull=new TextureRegion(texnull);
        // every animation frame is followed by a blank frame
        for(int i=0;i<=6;i++){
            TextureRegion tr=new TextureRegion(game.texHex.get(i+4));
            transTex.add(tr);
            transTex.add(tnull);
        }
    }
    public void destroyBody(){
        if (body!=null) {
            // Fixtures are destroyed before the body; the null check makes a repeat call do
            // nothing.
            for (Fixture fixture : body.getFixtureList()) {
                body.destroyFixture(fixture);
            }
            world.destroyBody(body);
            body=null;
        }
    }
    public void disposing() {
        // Disposes the hexagon textures and the texture behind every transform frame, so the actor
        // must not be drawn afterwards.
        hexTex.dispose();
        hexTexFull.dispose();
        hexl1.dispose();
        hexl2.dispose();
        hexl3.dispose();
        for(TextureRegion tr:transTex){
            tr.getTexture().dispose();
        }
    }
}
