package unnamed;

/**
 * File names of the game's images, per folder; each screen loads its list in this order.
 */
public final class ResourceNames {
    /** /ui/: soft key labels, tile, digits, indicator, the two side arrows */
    public static final String[] dialogNames = { "dialog_0.png", "dialog_1.png", "dialog_2.png", "dialog_3.png", "dialog_4.png", "dialog_5.png", "dialog_6.png", "dialog_7.png", "dialog_8.png", "dialog_9.png" };
    /** /fui/: tower choice panel */
    public static final String[] selectNames = { "select_0.png", "select_1.png", "select_2.png", "select_3.png", "select_4.png", "select_5.png" };
    /** /fui/: tower upgrade and sale panel */
    public static final String[] statusNames = { "status_0.png", "status_1.png", "status_2.png", "status_3.png", "status_4.png", "status_5.png", "status_6.png", "status_7.png", "status_8.png" };
    /** /fui/: result panel */
    public static final String[] resultNames = { "result_0.png", "result_1.png", "result_2.png", "result_3.png", "result_4.png", "result_5.png" };
    /** /fui/: battle screen */
    public static final String[] battleNames = { "battle_0.png", "battle_1.png", "battle_2.png", "battle_3.png", "battle_4.png", "battle_5.png", "battle_6.png", "battle_7.png", "battle_8.png", "battle_9.png", "battle_10.png", "battle_11.png", "battle_12.png", "battle_13.png", "battle_14.png", "battle_15.png", "battle_16.png", "battle_17.png", "battle_18.png", "battle_19.png", "battle_20.png", "battle_21.png", "battle_22.png" };
    /** /train/: target spark, action tips */
    public static final String[] trainNames = { "train_0.png", "train_1.png" };
    /** /train/: text tips, also the help pages */
    public static final String trainTextName = "train_text.png";
    /** /mmenu/: loading screen */
    public static final String[] loadingNames = { "loading_0.png", "loading_1.png", "loading_2.png" };
    /** /mmenu/: main menu */
    public static final String[] menuNames = { "menu_0.png", "menu_1.png", "menu_2.png", "menu_3.png", "menu_4.png" };
    /** /mmenu/: about slide, its background, title */
    public static final String[] menuAltNames = { "menu_alt_0.png", "menu_alt_1.png", "menu_alt_2.png" };
    /** /map/: world map */
    public static final String[] mapNames = { "map_0.png", "map_1.png", "map_2.png", "map_3.png", "map_4.png", "map_5.png", "map_6.png", "map_7.png", "map_8.png", "map_9.png", "map_10.png", "map_11.png", "map_12.png", "map_13.png", "map_14.png", "map_15.png", "map_16.png", "map_17.png", "map_18.png" };
    /** /mapui/: world map bars */
    public static final String[] mapUiNames = { "mapui_0.png", "mapui_1.png", "mapui_2.png" };
    /** /tower/: tower images */
    public static final String[] towerNames = { "tower_0.png", "tower_1.png", "tower_2.png", "tower_3.png", "tower_4.png", "tower_5.png", "tower_6.png", "tower_7.png", "tower_8.png", "tower_9.png", "tower_10.png", "tower_11.png", "tower_12.png", "tower_13.png", "tower_14.png", "tower_15.png", "tower_16.png", "tower_17.png", "tower_18.png", "tower_19.png", "tower_20.png", "tower_21.png", "tower_22.png", "tower_23.png", "tower_24.png", "tower_25.png", "tower_26.png", "tower_27.png", "tower_28.png", "tower_29.png", "tower_30.png", "tower_31.png", "tower_32.png", "tower_33.png", "tower_34.png", "tower_35.png", "tower_36.png", "tower_37.png", "tower_38.png", "tower_39.png", "tower_40.png", "tower_41.png", "tower_42.png", "tower_43.png" };
    /** /sceen/: battle backgrounds per level */
    public static final String[] sceneNames = { "scene_0.png", "scene_1.png", "scene_2.png", "scene_3.png", "scene_4.png", "scene_5.png", "scene_6.png", "scene_7.png", "scene_8.png", "scene_9.png", "scene_10.png", "scene_11.png" };
}
