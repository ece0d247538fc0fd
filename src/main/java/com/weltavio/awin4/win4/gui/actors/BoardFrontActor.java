/*
 * Draws the themed "board_front" texture and turns touches on it into column moves. Each draw
 * resizes the actor to the texture's themed bounds, so the hit area matches the image. A touch
 * listener snaps the press and release points to the nearest column position of the piece theme
 * entry named in the constructor. Only when both points land on the same column in 0..7 is that
 * column passed to the input's receivedGUIMove.
 */
package com.weltavio.awin4.win4.gui.actors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.weltavio.awin4.common.theme.Theme;
import com.weltavio.awin4.common.theme.ThemeProperty;
import com.weltavio.awin4.win4.input.PlayerInputInterface;

public class BoardFrontActor extends Actor {
	private PlayerInputInterface input;
	private String anyPieceName;

	public BoardFrontActor(PlayerInputInterface input,String anyPieceName){
		this.input=input;
		this.anyPieceName=anyPieceName;
		addListener(new InputListener(){
			// Column snapped at touch-down; reset to -1 after every release so a release is only
			// compared with its own press.
			private int lastInput=-1;
			// Adds the board's left x to the actor-local x so it is in the same space as the piece
			// x positions, then scans indices -1 to 7 for the smallest distance. Because the
			// comparison is strict, the lower index wins a tie. Example: board left 100 and local
			// x 30 give 130, which is compared with each piece x. Index -1 gives touches far to
			// the left a result outside 0..7, which touchUp then drops.
			private int closest(float x,float y){
				ThemeProperty py = Theme.it().get(BoardFrontActor.this.anyPieceName);

				ThemeProperty p = Theme.it().get("board_front");
				
				Texture board=Theme.it().manager().get(Theme.it().filename("board_front"));
				TextureRegion tr=new TextureRegion(board);
				float f=Theme.it().width(p,tr)/2;
				float boardLeft=	Theme.it().x(p,tr);
				float boardOrigin=	Theme.it().x(p,(Texture)null);
				x=x+boardLeft;
				float minDiff=Float.MAX_VALUE;
				int minI=-1;
				for(int i=-1;i< 8;i++){
					float pieceX=Theme.it().x(py,null,i);
					float diff=Math.abs(x-pieceX);
					if(diff<minDiff){
						minDiff=diff;
						minI=i;
					}
				}
				
				return minI;
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				int minI=closest(x,y);
				lastInput=minI;
				// Returning true claims the touch, so scene2d delivers the matching touchUp to
				// this listener.
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				int minI=closest(x,y);
				if(lastInput!=minI){//require touching the same column
					lastInput=-1;
					return;
				}
				lastInput=-1;
				//only keep track of touches between left and right edge of board
				if(minI<0 || minI> 7){
					return;
				}
				
				// With no input set, touches are still tracked but no move is sent.
				if(BoardFrontActor.this.input!=null){
					BoardFrontActor.this.input.receivedGUIMove(minI);
				}
			}
			
		});
	}

	@Override
	public void act(float delta) {
		super.act(delta);

	}
	@Override
	public void draw(Batch batch, float alpha) {
		super.draw(batch, alpha);

		ThemeProperty p = Theme.it().get("board_front");
		Texture board=Theme.it().manager().get(Theme.it().filename("board_front"));
		TextureRegion tr=new TextureRegion(board);
		// The bounds are only set here, so the actor has zero size, and so no hit area, until its
		// first draw.
		this.setBounds(Theme.it().x(p,board),Theme.it().y(p,board),Theme.it().width(p,board) ,
			Theme.it().height(p,board));
		batch.setColor(1.0f,1.0f,1.0f,alpha);
		batch.draw(tr,Theme.it().x(p,board),Theme.it().y(p,board), 
		               getOriginX(),getOriginY(), 
		               Theme.it().width(p,board),Theme.it().height(p,board), 
		               getScaleX(),getScaleY(), 
		               getRotation());
		

		
		batch.setColor(1.0f,1.0f,1.0f,1.0f);
	}
}
