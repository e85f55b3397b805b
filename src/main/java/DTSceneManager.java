/*
 * Runs the game's turn logic on a tile grid. Key presses from the canvas are routed by the hero's
 * display mode to movement, menu, chat or store handling, while timed calls move monsters toward
 * the hero and let adjacent monsters attack. The sprite manager holds the hero and the other
 * sprites, the map manager holds the current map and the placement rules, and the canvas receives
 * music and end-game requests. After each key in normal mode, accessOtherMap checks the hero's
 * position to switch between maps 1 and 2, show scripted messages, grant items and rewrite map
 * tiles. paint draws the map first and the sprites on top of it.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The class is used to manage sprites' activity as well as character
 * interaction. It will set up monster actions, hero attack on monster or
 * civilian interaction.
 */
public class DTSceneManager {
  /**
   * Progress counter for the scripted encounter on screen (7,0) in accessOtherMap: 0 before the
   * first message, 1 after it, and any higher value ends the game on the next check there. Nothing
   * in this class resets it.
   */
  private int state = 0;
  /**
   * Created at field initialisation, so it already exists when the constructor body asks it for
   * monster images and the hero.
   */
  private DTSpriteManager spritemanager = new DTSpriteManager();
  private DTMapManager mapmanager;
  private GameCanvas canvas;

  public DTSceneManager(GameCanvas canvas) {
    this.spritemanager.loadMonsterImg();
    // The map manager is built around the hero returned by the sprite manager, so both managers
    // work on that hero for movement and bounds checks.
    this.mapmanager = new DTMapManager(spritemanager.getHero());
    this.canvas = canvas;
  }

  public DTCharacterSprite getHero() {
    return this.spritemanager.getHero();
  }

  /**
   * The method is called from gamecanvas, check every monster events.
   * Monsters only move on map 1.
   * @param time on next movement.
   */
  public void moveMonster( long time ) {
    // Monsters act only while map 1 is current; on any other map this call does nothing.
    if (mapmanager.getCurrentMap() == 1) {
      for ( int i = 0; i < spritemanager.size(); i++ ) {
        // The cast relies on the sprite list holding only monsters on map 1, and accessOtherMap
        // clears the list with removeAllSprite before switching to map 1. A null slot is skipped,
        // and readyToMove(time) decides for each monster whether this call is its turn.
        DTMonsterSprite tmp = (DTMonsterSprite)spritemanager.getSprite( i );
        if ( ( tmp != null) && tmp.readyToMove( time ) ) {
          monsterMoveAction( tmp );
        }
      }
    }
  }

  /**
   * The main part about monster movement. If the monster is next to the hero it
   * attacks instead of moving. Otherwise it steps one grid towards the hero, trying
   * left, right, up and down in that order, as long as the grid is free and
   * placeable. The function also handles direction while moving.
   * @param monster The monster that need to move in this round.
   */
  private void monsterMoveAction( DTMonsterSprite monster ){
    // when the hero is in sight, monster get ready to attack.
    boolean isClosed = attackHero( monster );

    // attackHero both tests adjacency and, when adjacent, turns or strikes, so a monster next to
    // the hero never steps in the same turn.
    if (isClosed){
      return;
    }

    // Steps are tried in a fixed order (left, right, up, down) and only the first passing branch
    // runs. A step needs the hero on that side, no sprite on the target cell and a placeable tile
    // there. isOverLapped and canPlaceSprite take the row (Y) first and the column (X) second.
    // Example: hero at column 2, row 5 and monster at column 6, row 3: left is tried first, and if
    // that cell is blocked, right fails because the hero is not to the right, up fails, and down
    // is taken. If all four fail, the monster stays put and keeps its facing.
    if ( (spritemanager.getHero().getMapArrayIndexX() < monster.getMapArrayIndexX()) &&  //hero's map array index is smaller than monster's
        !spritemanager.isOverLapped( monster.getMapArrayIndexY(),
                                     monster.getMapArrayIndexX() - 1 ) &&
        mapmanager.canPlaceSprite( monster.getMapArrayIndexY(),
                                   monster.getMapArrayIndexX() - 1 ) ){

        // Facing is set together with the step, so a monster that walks into a cell next to the
        // hero already faces it, and attackHero can strike on the following turn without turning
        // first.
        monster.setDirection( DTSprite.FACELEFT );
        monster.setMapArrayIndexX( monster.getMapArrayIndexX() - 1 );
        return;
    }else if ( (spritemanager.getHero().getMapArrayIndexX() > monster.getMapArrayIndexX()) &&
              !spritemanager.isOverLapped( monster.getMapArrayIndexY(),
                                        monster.getMapArrayIndexX() + 1 ) &&
               mapmanager.canPlaceSprite( monster.getMapArrayIndexY(),
                                          monster.getMapArrayIndexX() + 1 ) ){
      monster.setDirection( DTSprite.FACERIGHT );
      monster.setMapArrayIndexX( monster.getMapArrayIndexX() + 1 );
      return;
    }else if ( (spritemanager.getHero().getMapArrayIndexY() < monster.getMapArrayIndexY()) &&
              !spritemanager.isOverLapped( monster.getMapArrayIndexY() - 1,
                                           monster.getMapArrayIndexX() ) &&
               mapmanager.canPlaceSprite( monster.getMapArrayIndexY() - 1,
                                          monster.getMapArrayIndexX() ) ){
      monster.setDirection( DTSprite.FACEUP );
      monster.setMapArrayIndexY( monster.getMapArrayIndexY() - 1 );
        return;
    }else if ( (spritemanager.getHero().getMapArrayIndexY() > monster.getMapArrayIndexY()) &&
              !spritemanager.isOverLapped( monster.getMapArrayIndexY() + 1,
                                           monster.getMapArrayIndexX() ) &&
               mapmanager.canPlaceSprite( monster.getMapArrayIndexY() + 1,
                                          monster.getMapArrayIndexX() ) ){
      monster.setDirection( DTSprite.FACEDOWN );
      monster.setMapArrayIndexY( monster.getMapArrayIndexY() + 1 );
      return;
    }
  }

  /**
   * This function determines that if the hero takes damage. Monster will change
   * direction to face hero before attack.
   * @param monster has ready to attack.
   * @return isClosed decided if monster attack hero.
   */
  private boolean attackHero( DTMonsterSprite monster ){
    // Called for every monster whose turn it is; its return value tells monsterMoveAction whether
    // to skip movement.
    DTCharacterSprite hero = spritemanager.getHero();
    boolean isClosed = false;
    // Damage is the monster's hit point minus the hero's defence, with a floor of 1. Example: hit
    // 10, def 4 gives 6; hit 5, def 5 would give 0 but the check below makes it 1; hit 5, def 7
    // also gives 1.
    int hitpoint = monster.getHitPoint() - hero.getDef();

    if (hero.getDef() >= monster.getHitPoint()){
      hitpoint = 1;
    }

    // Only the four orthogonal neighbours count as close, so a diagonal monster is not close and
    // will try to move. In each branch, a monster not yet facing the hero only turns on this call;
    // only a later call, while it still faces the hero, takes HP.
    if ( (monster.getMapArrayIndexX() - 1 == hero.getMapArrayIndexX()) &&
        (monster.getMapArrayIndexY() == hero.getMapArrayIndexY()) ) {
      if (monster.getDirection() != DTSprite.FACELEFT){
        monster.setDirection( DTSprite.FACELEFT );
      }else{
        hero.setHP( hero.getHP() - hitpoint );
      }
      isClosed = true;
    }else if ( (monster.getMapArrayIndexX() + 1 == hero.getMapArrayIndexX()) &&
        (monster.getMapArrayIndexY() == hero.getMapArrayIndexY()) ) {
      if (monster.getDirection() != DTSprite.FACERIGHT){
        monster.setDirection( DTSprite.FACERIGHT );
      }else{
        hero.setHP( hero.getHP() - hitpoint );
      }
      isClosed = true;
    }else if ( (monster.getMapArrayIndexY() - 1 == hero.getMapArrayIndexY()) &&
        (monster.getMapArrayIndexX() == hero.getMapArrayIndexX()) ) {
      if (monster.getDirection() != DTSprite.FACEUP){
        monster.setDirection( DTSprite.FACEUP );
      }else{
        hero.setHP( hero.getHP() - hitpoint );
      }
      isClosed = true;
    }else if ( (monster.getMapArrayIndexY() + 1 == hero.getMapArrayIndexY()) &&
        (monster.getMapArrayIndexX() == hero.getMapArrayIndexX()) ) {
      if (monster.getDirection() != DTSprite.FACEDOWN){
      monster.setDirection( DTSprite.FACEDOWN );
      }else{
        hero.setHP( hero.getHP() - hitpoint );
      }
      isClosed = true;
    }

    // Defeat is checked only when this monster was adjacent. When the hero's HP is 0 or less, all
    // sprites are removed, the hero is put back at column 4, row 4, and HP is restored to a third
    // of max HP by integer division (max 100 gives 33). The current map is not changed.
    if ( (hero.getHP() <= 0) && isClosed) {
      spritemanager.removeAllSprite();
      spritemanager.getHero().setMapArrayIndexX( 4 );
      spritemanager.getHero().setMapArrayIndexY( 4 );
      spritemanager.getHero().setHP( spritemanager.getHero().getMaxHP()/3 );
    }

    return isClosed;
  }

  /**
   * monster or civilian contact with character sprite.
   * @return the sprite on the adjacent grid the hero is facing.
   */
  public DTSprite getTargetSprite() {
    // Looks one cell ahead in the hero's facing direction. Note that getDTSprite takes the column
    // (X) first, unlike isOverLapped and canPlaceSprite. The result is null if no sprite is on
    // that cell or if the facing matches none of the four directions.
    DTCharacterSprite hero = spritemanager.getHero();
    DTSprite target = null;

    if ( hero.getDirection() == DTSprite.FACEUP ) {
      target = spritemanager.getDTSprite(hero.getMapArrayIndexX(), hero.getMapArrayIndexY() - 1);
    }else if (hero.getDirection() == DTSprite.FACEDOWN){
      target = spritemanager.getDTSprite( hero.getMapArrayIndexX(), hero.getMapArrayIndexY() + 1);
    }else if(hero.getDirection() == DTSprite.FACELEFT){
      target = spritemanager.getDTSprite(hero.getMapArrayIndexX() - 1, hero.getMapArrayIndexY());
    }else if(hero.getDirection() == DTSprite.FACERIGHT){
      target = spritemanager.getDTSprite(hero.getMapArrayIndexX() + 1, hero.getMapArrayIndexY());
    }
    return target;
  }


  /**
   * The function will move character on key event. It counts herosprite's current
   * movement and check boundary of map.
   * @param hero character.
   * @param keycode align to the key event.
   */
  public void characterMoveAction( DTCharacterSprite hero, int keycode ) {
    // Keys 2, 8, 4 and 6 mean up, down, left and right. The facing is changed even when the step
    // is blocked, so pressing toward a sprite turns the hero to it, which getTargetSprite and key
    // 5 depend on. A step needs a free cell, a placeable tile, and the map manager not reporting
    // the edge in that direction.
    if ( keycode == Canvas.KEY_NUM2 ) {
      hero.setDirection( DTSprite.FACEUP );
      if (! spritemanager.isOverLapped( hero.getMapArrayIndexY() - 1, hero.getMapArrayIndexX() ) &&
          mapmanager.canPlaceSprite(hero.getMapArrayIndexY() - 1, hero.getMapArrayIndexX()) &&
          !mapmanager.reachMapHRTopEnd()){
        hero.setMapArrayIndexY( hero.getMapArrayIndexY() - 1 );
      }
    }else if ( keycode == Canvas.KEY_NUM8) {
      hero.setDirection( DTSprite.FACEDOWN );
      if ( !spritemanager.isOverLapped( hero.getMapArrayIndexY() + 1, hero.getMapArrayIndexX() ) &&
          mapmanager.canPlaceSprite(hero.getMapArrayIndexY() + 1, hero.getMapArrayIndexX()) &&
          !mapmanager.reachMapHRBottomEnd()){
        hero.setMapArrayIndexY( hero.getMapArrayIndexY() + 1 );
      }
    }else if ( keycode == Canvas.KEY_NUM4) {
      hero.setDirection( DTSprite.FACELEFT );
      if ( !spritemanager.isOverLapped( hero.getMapArrayIndexY(), hero.getMapArrayIndexX() - 1 ) &&
          mapmanager.canPlaceSprite(hero.getMapArrayIndexY(), hero.getMapArrayIndexX() - 1) &&
          !mapmanager.reachMapVRLeftEnd()){
        hero.setMapArrayIndexX( hero.getMapArrayIndexX() - 1 );
      }
    }else if ( keycode == Canvas.KEY_NUM6) {
      hero.setDirection( DTSprite.FACERIGHT );
      if ( !spritemanager.isOverLapped( hero.getMapArrayIndexY(), hero.getMapArrayIndexX() + 1 ) &&
          mapmanager.canPlaceSprite(hero.getMapArrayIndexY(), hero.getMapArrayIndexX() + 1) &&
          !mapmanager.reachMapVRRightEnd()){
        hero.setMapArrayIndexX( hero.getMapArrayIndexX() + 1 );
      }
    } else if ( ( keycode == Canvas.KEY_NUM5 ) && (getTargetSprite() != null) ) {
      actionOnSprite( getTargetSprite() );
    }
  }


  /**
   * It defines hero's behavior on interacting with surrounded sprites.
   * @param target is the surrounded sprite.
   */
  public void actionOnSprite( DTSprite target ) {
    // Monsters are attacked and civilians are handled by their mode; any other sprite type or
    // civilian mode is ignored.
    if (target != null) {
      if (target instanceof DTMonsterSprite) {
        attackMonster( (DTMonsterSprite) target);
      } else if (target instanceof DTCivilianSprite) {
        DTCivilianSprite tmp = (DTCivilianSprite) target;
        if(tmp.getMode() == DTCivilianSprite.GossipMode){
          onGossipMode( tmp );
        }else if (tmp.getMode() == DTCivilianSprite.ItemStoreMode){
          onItemStoreMode( tmp );
          // The civilian's item list is given to the hero after the store display is set up, so
          // the purchase keys in actionOnPurchase act on this civilian's goods.
          spritemanager.getHero().setStoreItem( tmp.getItemList() );
        }
      }
    }
  }

  /**
   * Attack monster and get its exp point.
   * @param target monster
   */
  public void attackMonster( DTMonsterSprite target ) {
    DTCharacterSprite hero = spritemanager.getHero();
    // The hero's hit point is subtracted in full, with no defence and no floor. This differs from
    // attackHero.
    target.setHP( target.getHP() - hero.getHitPoint() );
    if ( target.getHP() <= 0 ) {
      spritemanager.deleteSprite( target );
      // Only a monster at 0 HP or less is deleted and rewards the hero. Example for the account
      // line below: exp 10 gives 10/3+1 = 4, and exp 2 gives 0+1 = 1.
      hero.accExp( target.getExp() );
      // account increases by 1/3 of monster exp plus 1.
      hero.addAccount( target.getExp()/3 + 1 );
    }
  }

  /**
   * Item store mode of civilian.
   * @param tmp civilian
   */
  public void onItemStoreMode( DTCivilianSprite tmp ) {
    // Switching to the store display makes keyPressed send later keys to actionOnPurchase; page
    // and pop-up are reset so the store's messages start from the beginning.
    spritemanager.getHero().setDisplayMode( DTCharacterSprite.STOREDISPLAY );
    spritemanager.getHero().setMessagePaint( tmp.getMessages() );
    spritemanager.getHero().resetPage();
    spritemanager.getHero().resetPopUp();
  }

  /**
   * Gossip mode of civilian.
   * @param tmp civilian
   */
  public void onGossipMode( DTCivilianSprite tmp ) {
    // Unlike the store, gossip also calls talkToCivilian once, so the first part of the message
    // shows straight away; later 5 presses in chat mode step through the rest.
    spritemanager.getHero().setDisplayMode( DTCharacterSprite.CHATDISPLAY );
    spritemanager.getHero().setMessagePaint( tmp.getMessages() );
    spritemanager.getHero().resetPage();
    spritemanager.getHero().resetPopUp();
    spritemanager.getHero().talkToCivilian();
  }

  /**
   * The function is a event handle when the hero is currently choose on options.
   * @param keycode align to the key event.
   */
  public void selectOnOptionDisplay( int keycode ) {
    // The items menu has two states, kept in isItemSelected. Key 5 while not selected opens the
    // list with the cursor on item 0. While selected, 2 and 8 move the cursor, 5 uses the item and
    // * closes the list. Because the first branch already takes 5 when nothing is selected, 5
    // reaches the inner branch only while selected. Any other key, including 2 and 8 while nothing
    // is selected, goes to changeMenu.
    if (spritemanager.getHero().getMenuChoice() == DTCharacterSprite.ITEMSMENU){
      if ( Canvas.KEY_NUM5 == keycode && !spritemanager.getHero().getIsItemSelected() ) {
        spritemanager.getHero().setIsItemSelected( true );
        spritemanager.getHero().setSelectedItem( 0 );
      }else if ( Canvas.KEY_POUND == keycode && spritemanager.getHero().getIsItemSelected() ) {
        spritemanager.getHero().setIsItemSelected( false );
      }else if ( ( ( Canvas.KEY_NUM2 == keycode)  || ( Canvas.KEY_NUM8 == keycode) ||
                   ( Canvas.KEY_STAR == keycode ) || ( Canvas.KEY_NUM5 == keycode) ) &&
                    spritemanager.getHero().getIsItemSelected() ) {
        if ( Canvas.KEY_NUM2 == keycode){
          spritemanager.getHero().moveItemCursor( -1 );
        }else if ( Canvas.KEY_NUM8 == keycode){
          spritemanager.getHero().moveItemCursor( 1 );
        }else if ( Canvas.KEY_NUM5 == keycode){
          spritemanager.getHero().usedItem();
        }else if ( Canvas.KEY_STAR==keycode) {
          spritemanager.getHero().setIsItemSelected( false );
        }
      }else{
        changeMenu( keycode );
      }
    } else if (spritemanager.getHero().getMenuChoice() == DTCharacterSprite.SAVEMENU){
      // Key 5 marks the game as saved. Any other key changes the menu and clears the flag, so the
      // flag only holds until the next key.
      if ( Canvas.KEY_NUM5 == keycode ){
        spritemanager.getHero().setIsSaved( true );
      }else{
        changeMenu( keycode );
        spritemanager.getHero().setIsSaved( false );
      }
    }else if (spritemanager.getHero().getMenuChoice() == DTCharacterSprite.STATUSMENU){
      changeMenu( keycode );
    }
  }

  /**
   * The event handler supports for most event interaction.
   * @param keycode for different character action.
   */
  public void keyPressed( int keycode ) {
    // Key # toggles the option display before any mode check, so it works in every display mode
    // and is never passed on to the mode handlers.
    if ( Canvas.KEY_POUND == keycode ) {
      spritemanager.getHero().setOptionalDisplayOnOff();
      return;
    }

    if ( spritemanager.getHero().getDisplayMode() == DTCharacterSprite.OPTIONALDISPLAY ) {
      selectOnOptionDisplay( keycode );
      return;
    }

    // In normal mode, every key (not only movement keys) is followed by accessOtherMap, so map
    // changes and scripted events are checked after each press.
    if ( spritemanager.getHero().getDisplayMode() == DTCharacterSprite.NORMALDISPLAY ) {
      characterMoveAction( spritemanager.getHero(), keycode );
      accessOtherMap();
      return;
    }else if ( spritemanager.getHero().getDisplayMode() == DTCharacterSprite.CHATDISPLAY ) {
      // In chat mode only key 5 does anything. It shows the next part of the message, or returns
      // to normal mode once nothing is left to say.
      if ( Canvas.KEY_NUM5 == keycode ) {
        if (spritemanager.getHero().hasMoreToSay()){
          spritemanager.getHero().talkToCivilian();
        }else{
          spritemanager.getHero().setDisplayMode( DTCharacterSprite.NORMALDISPLAY );
        }
        return;
      }
    }else if ( spritemanager.getHero().getDisplayMode() == DTCharacterSprite.STOREDISPLAY ){
      actionOnPurchase( keycode );
      return;
    }
  }

  /**
   * Purchase event interact.
   * @param keycode align to the key event.
   */
  public void actionOnPurchase( int keycode ) {
    // Keeps a cursor over three store entries, 0 to 2, that wraps around. Example: at 2, key 6
    // gives 3 and wraps to 0; at 0, key 4 gives -1 and wraps to 2. Key * cancels, and key 5 buys
    // through purchaseAction. Both reset the cursor to 0 and return to normal display.
    if ( Canvas.KEY_STAR == keycode ) {
      spritemanager.getHero().setPurchaseItem( 0 );
      spritemanager.getHero().setDisplayMode( DTCharacterSprite.NORMALDISPLAY );
    }else if ( Canvas.KEY_NUM5 == keycode ) {
      spritemanager.getHero().purchaseAction();
      spritemanager.getHero().setPurchaseItem( 0 );
      spritemanager.getHero().setDisplayMode( DTCharacterSprite.NORMALDISPLAY );
    }else if ( Canvas.KEY_NUM6 == keycode ) {
      int tmp = spritemanager.getHero().getPurchaseItem() + 1;
      if (tmp > 2){
        tmp = 0;
      }
      spritemanager.getHero().setPurchaseItem( tmp );
    }else if ( Canvas.KEY_NUM4 == keycode ) {
      int tmp = spritemanager.getHero().getPurchaseItem() - 1;
      if (tmp < 0){
        tmp = 2;
      }
      spritemanager.getHero().setPurchaseItem( tmp );
    }
  }

  /**
   * Key 2 passes -1 and key 8 passes +1 to setMenu; any other key leaves the menu unchanged.
   */
  public void changeMenu( int keycode ) {
    if ( Canvas.KEY_NUM2 == keycode){
      spritemanager.getHero().setMenu( -1 );
    }else if ( Canvas.KEY_NUM8 == keycode){
      spritemanager.getHero().setMenu( 1 );
    }
  }

  /**
   * The function is related to the map which change by different character access.
   */
  public void accessOtherMap() {
    // On map 1, the branch is chosen by the hero's screen coordinates (getMapX, getMapY). Cell
    // tests and tile writes use screen*8 plus an offset, so each screen spans 8 cells. Example:
    // screen (6,2) with offsets 4 and 2 gives column 52 and row 18. The map array is indexed
    // [row][column].
    if ( mapmanager.getCurrentMap() == 1 ) {
      if ( (spritemanager.getHero().getMapX() == 0) && (spritemanager.getHero().getMapY() == 0) ) {
        // The entrance on screen (0,0) covers four cells (columns 4 to 5, rows 2 to 3). It clears
        // the sprites, switches to map 2, puts the hero at column 11, row 22, places the map-2
        // civilians and starts music 2. The return skips placeMonsters(1) at the end of this
        // branch.
        if ( ( spritemanager.getHero().getMapArrayIndexX() == 4 || spritemanager.getHero().getMapArrayIndexX() == 5) &&
                (spritemanager.getHero().getMapArrayIndexY() == 2 || spritemanager.getHero().getMapArrayIndexY() == 3) ) {
          spritemanager.removeAllSprite();
          mapmanager.setMap( 2 );
          spritemanager.getHero().setMapArrayIndexX( 11 );
          spritemanager.getHero().setMapArrayIndexY( 22 );
          spritemanager.loadCivilianImg();
          spritemanager.placeCivilian( 2 );
          canvas.playMusic( 2 );
          return;
        }
      }else if ( (spritemanager.getHero().getMapX() == 5) && (spritemanager.getHero().getMapY() == 0) ){

        if ( spritemanager.getHero().hasItem( DTItemManager.DRAGONSWORD ) && spritemanager.getHero().hasItem( DTItemManager.DRAGONSHIELD ) ){
          // getMap's array is written in place, so the tile change lasts for the rest of the
          // session on this map. On screen (5,0), the write goes to row 5, column 44, and happens
          // only while the hero holds both dragon items.
          byte[][] m = mapmanager.getMap();
          m[spritemanager.getHero().getMapY()*8 + 5][spritemanager.getHero().getMapX()*8 + 4] = 4;
        }


        // On screen (5,0), standing on column 41, row 2 opens chat with a fixed message.
        if ( (spritemanager.getHero().getMapArrayIndexX() == ( spritemanager.getHero().getMapX()*8 + 1 )) &&
             (spritemanager.getHero().getMapArrayIndexY() == ( spritemanager.getHero().getMapY()*8 + 2 )) ){
          spritemanager.getHero().setDisplayMode( DTCharacterSprite.CHATDISPLAY );
          spritemanager.getHero().setMessagePaint( "Sand of Stoa." );
          spritemanager.getHero().resetPage();
          spritemanager.getHero().resetPopUp();
          spritemanager.getHero().talkToCivilian();
        }

      }else if ( (spritemanager.getHero().getMapX() == 6) && (spritemanager.getHero().getMapY() == 2) ) {
        if ( spritemanager.getHero().hasItem( DTItemManager.DRAGONRING ) ){
          if ( !spritemanager.getHero().hasItem( DTItemManager.DRAGONSWORD ) ){
            // While the hero holds the ring but not the sword, the tile at row 18, column 52 is
            // set. Standing on that cell grants the sword and removes the knife. Once the sword is
            // held, later checks set the tile to 0.
            mapmanager.getMap()[spritemanager.getHero().getMapY()*8 + 2][spritemanager.getHero().getMapX()*8 + 4] = 37;

            if ((spritemanager.getHero().getMapArrayIndexX() == (spritemanager.getHero().getMapX()*8 + 4)) &&
                  (spritemanager.getHero().getMapArrayIndexY() == (spritemanager.getHero().getMapY()*8 + 2 ) ) ){

              spritemanager.getHero().setDisplayMode( DTCharacterSprite.CHATDISPLAY );
              spritemanager.getHero().setMessagePaint( "You have obtained Dragon Sword" );
              spritemanager.getHero().addItemToHero( new DTItem("DSword",DTItemManager.DRAGONSWORD,1,40) );
              spritemanager.getHero().removeItem( DTItemManager.KNIFE );
              spritemanager.getHero().resetPage();
              spritemanager.getHero().resetPopUp();
              spritemanager.getHero().talkToCivilian();
            }
          }else{
            mapmanager.getMap()[spritemanager.getHero().getMapY()*8 + 2][spritemanager.getHero().getMapX()*8 + 4] = 0;
          }
        }
      }else if ( (spritemanager.getHero().getMapX() == 2) && (spritemanager.getHero().getMapY() == 6) ) {
        if ( spritemanager.getHero().hasItem( DTItemManager.DRAGONRING ) ){
          if ( !spritemanager.getHero().hasItem( DTItemManager.DRAGONSHIELD ) ){
            // Same pattern as the sword screen, for screen (2,6): the tile at row 51, column 19 is
            // set while the ring is held and the armour is not; standing there grants the armour;
            // after that the tile is set to 0.
            mapmanager.getMap()[spritemanager.getHero().getMapY()*8 + 3][spritemanager.getHero().getMapX()*8 + 3] = 32;

            if ((spritemanager.getHero().getMapArrayIndexX() == (spritemanager.getHero().getMapX()*8 + 3)) &&
                  (spritemanager.getHero().getMapArrayIndexY() == (spritemanager.getHero().getMapY()*8 + 3 ) ) ){

              spritemanager.getHero().setDisplayMode( DTCharacterSprite.CHATDISPLAY );
              spritemanager.getHero().setMessagePaint( "You have obtained Dragon Armor" );
              spritemanager.getHero().addItemToHero( new DTItem("DArmor",DTItemManager.DRAGONSHIELD,1,40) );
              spritemanager.getHero().resetPage();
              spritemanager.getHero().resetPopUp();
              spritemanager.getHero().talkToCivilian();
            }
          }else{
            mapmanager.getMap()[spritemanager.getHero().getMapY()*8 + 3][spritemanager.getHero().getMapX()*8 + 3] = 0;
          }
        }
      }else if ( (spritemanager.getHero().getMapX() == 6) && (spritemanager.getHero().getMapY() == 5) ) {
        if ( spritemanager.getHero().hasItem( DTItemManager.DRAGONRING ) ){
          // On screen (6,5), a hero who holds the ring gets the tile at row 41, column 51 set to
          // 0. Without the ring, standing on that cell grants the ring.
          mapmanager.getMap()[spritemanager.getHero().getMapY()*8 + 1][spritemanager.getHero().getMapX()*8 + 3] = 0;
        }else{
          if ((spritemanager.getHero().getMapArrayIndexX() == (spritemanager.getHero().getMapX()*8 + 3)) &&
                (spritemanager.getHero().getMapArrayIndexY() == (spritemanager.getHero().getMapY()*8 + 1 ) ) ){

            spritemanager.getHero().setDisplayMode( DTCharacterSprite.CHATDISPLAY );
            spritemanager.getHero().setMessagePaint( "You have obtained Dragon Ring" );
            spritemanager.getHero().addItemToHero( new DTItem("DRing",DTItemManager.DRAGONRING,1,40) );
            spritemanager.getHero().resetPage();
            spritemanager.getHero().resetPopUp();
            spritemanager.getHero().talkToCivilian();
          }
        }
      }else if ( (spritemanager.getHero().getMapX() == 7) && (spritemanager.getHero().getMapY() == 7) ) {
        // On screen (7,7), the cell is column 59, row 59. The first visit grants the item;
        // standing there again once it is held sets that tile to 0.
        if ((spritemanager.getHero().getMapArrayIndexX() == (spritemanager.getHero().getMapX()*8 + 3)) &&
              (spritemanager.getHero().getMapArrayIndexY() == (spritemanager.getHero().getMapY()*8 + 3 ) ) ){

          if ( !spritemanager.getHero().hasItem(DTItemManager.HOLLYSWORD) ){
            spritemanager.getHero().setDisplayMode( DTCharacterSprite.CHATDISPLAY );
            spritemanager.getHero().setMessagePaint( "You have obtained Holly Sword" );
            spritemanager.getHero().addItemToHero( new DTItem("HSword",DTItemManager.HOLLYSWORD,1,40) );
            spritemanager.getHero().resetPage();
            spritemanager.getHero().resetPopUp();
            spritemanager.getHero().talkToCivilian();
          }else{
            mapmanager.getMap()[spritemanager.getHero().getMapY()*8 + 3][spritemanager.getHero().getMapX()*8 + 3] = 0;
          }
         }
      }else if ( (spritemanager.getHero().getMapX() == 1) && (spritemanager.getHero().getMapY() == 4) ) {
        // On screen (1,4), standing on column 12, row 34 shows the hint, and it shows again on
        // every check there.
        if ((spritemanager.getHero().getMapArrayIndexX() == (spritemanager.getHero().getMapX()*8 + 4)) &&
              (spritemanager.getHero().getMapArrayIndexY() == (spritemanager.getHero().getMapY()*8 + 2 ) ) ){

            spritemanager.getHero().setDisplayMode( DTCharacterSprite.CHATDISPLAY );
            spritemanager.getHero().setMessagePaint( "To inspect what you suspect, you can then obtain the world's most powerful sword.  " +
                                                  "Having this sword, none of creatures can defeat you." );
            spritemanager.getHero().resetPage();
            spritemanager.getHero().resetPopUp();
            spritemanager.getHero().talkToCivilian();
          }
      }else if ( (spritemanager.getHero().getMapX() == 6) && (spritemanager.getHero().getMapY() == 2) ) {
        if ( spritemanager.getHero().hasItem( DTItemManager.DRAGONRING ) ){
          if ( !spritemanager.getHero().hasItem( DTItemManager.DRAGONSWORD ) ){
            mapmanager.getMap()[spritemanager.getHero().getMapY()*8 + 2][spritemanager.getHero().getMapX()*8 + 4] = 37;

            if ((spritemanager.getHero().getMapArrayIndexX() == (spritemanager.getHero().getMapX()*8 + 4)) &&
                  (spritemanager.getHero().getMapArrayIndexY() == (spritemanager.getHero().getMapY()*8 + 2 ) ) ){

              spritemanager.getHero().setDisplayMode( DTCharacterSprite.CHATDISPLAY );
              spritemanager.getHero().setMessagePaint( "You have obtained Dragon Sword" );
              spritemanager.getHero().addItemToHero( new DTItem("DSword",DTItemManager.DRAGONSWORD,1,40) );
              spritemanager.getHero().removeItem( DTItemManager.KNIFE );
              spritemanager.getHero().resetPage();
              spritemanager.getHero().resetPopUp();
              spritemanager.getHero().talkToCivilian();
              }
            }else{
              mapmanager.getMap()[spritemanager.getHero().getMapY()*8 + 2][spritemanager.getHero().getMapX()*8 + 4] = 0;
            }
          }
      }else if ( (spritemanager.getHero().getMapX() == 5) && (spritemanager.getHero().getMapY() == 5) ) {
        // On screen (5,5), the cell is column 43, row 43. Nothing stops a repeat, so each
        // normal-mode key pressed while standing there adds another 500 exp.
        if ((spritemanager.getHero().getMapArrayIndexX() == (spritemanager.getHero().getMapX()*8 + 3)) &&
              (spritemanager.getHero().getMapArrayIndexY() == (spritemanager.getHero().getMapY()*8 + 3 ) ) ){

          spritemanager.getHero().setDisplayMode( DTCharacterSprite.CHATDISPLAY );
          spritemanager.getHero().setMessagePaint( "Chocobo casts a magic on you, you have obtained exp 500" );
          spritemanager.getHero().accExp(500);
          spritemanager.getHero().resetPage();
          spritemanager.getHero().resetPopUp();
          spritemanager.getHero().talkToCivilian();
        }
      }else if ( (spritemanager.getHero().getMapX() == 7) && (spritemanager.getHero().getMapY() == 0) ) {
        // On this screen the encounter runs on any cell, moved along by state. The first check
        // shows a message and sets state to 1. At state 1, once the sprite manager holds no
        // sprites, a second message shows and state becomes 2. Any later check asks the canvas to
        // end the game.
        if (state == 0){
          spritemanager.getHero().setDisplayMode( DTCharacterSprite.CHATDISPLAY );
          spritemanager.getHero().setMessagePaint( "I don't really expect to you here, but you still can't defeat me. Taste my magic stone!!" );
          spritemanager.getHero().resetPage();
          spritemanager.getHero().resetPopUp();
          spritemanager.getHero().talkToCivilian();
          state++;
        }else if(state == 1) {
          if (spritemanager.size() <= 0){
            spritemanager.getHero().setDisplayMode( DTCharacterSprite.CHATDISPLAY );
            spritemanager.getHero().setMessagePaint( "err....you are indeed the legent of hero,but as long as there has human" +
                                                    " ambition and hatred, my soul will never vanished!!" );
            spritemanager.getHero().resetPage();
            spritemanager.getHero().resetPopUp();
            spritemanager.getHero().talkToCivilian();
            state++;
          }
        }else{
          canvas.setEndGame();
        }
      }
      // Reached after every map-1 check except the map-2 entrance, so placeMonsters(1) runs after
      // each normal-mode key on map 1.
      spritemanager.placeMonsters( 1 );
    } else if ( (mapmanager.getCurrentMap() == 2) &&
               ( (spritemanager.getHero().getMapArrayIndexX() == 11)||(spritemanager.getHero().getMapArrayIndexX() == 12) ) &&
               spritemanager.getHero().getMapArrayIndexY() == 23 ) {
      // The map-2 exit is the two cells at columns 11 to 12, row 23. It clears the sprites,
      // returns to map 1 with the hero at column 4, row 4, loads monster images and plays music 1.
      // Monsters themselves are placed by the next map-1 pass of this method.
      spritemanager.removeAllSprite();
      mapmanager.setMap( 1 );
      spritemanager.getHero().setMapArrayIndexX( 4 );
      spritemanager.getHero().setMapArrayIndexY( 4 );
      spritemanager.loadMonsterImg();
      canvas.playMusic( 1 );
    }
  }


  public void paint( Graphics g ) {
    // The clip is reset to the full screen before drawing; the map is drawn first so the sprites
    // appear over it.
    g.setClip( 0, 0, GameCanvas.SCREENWIDTH, GameCanvas.SCREENHEIGHT );
    mapmanager.paint( g );
    spritemanager.paint( g );
  }
}
