package com.jalnonia.game;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** The actor of a held card, and of the draw pile's top card. */
public class AKarte extends Actor {

    public Karte card;
    public Rectangle dragbounds;

    public AKarte(Karte card) {
        this.card = card;
    }

    public Rectangle getBounds() {
        return new Rectangle(getX(), getY(), getWidth(), getHeight());
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.draw(Constants.get_Image(card), getX(), getY(), getWidth(), getHeight());
    }
}
