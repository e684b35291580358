/*
 * Holds static billing settings and shop text read elsewhere: a game code, a channel code, billing
 * codes per item, and each item's name and purchase prompt. itemNames and itemDescriptions each
 * have six entries matched by index, so an item added to one must go into the other at the same
 * position.
 */
package unnamed;

/**
 * 计费配置与商店道具的文字说明
 */
public final class ShopText
{

    public static int version = 1;


    /**
     * 游戏编码
     */
    public static String gameCode = "YOUR_GAME_CODE";


    /**
     * 各道具的计费代码
     */
    public static String[] itemCodes =
    {
            "YOUR_ITEM_CODE_1", "YOUR_ITEM_CODE_2", "YOUR_ITEM_CODE_4", "YOUR_ITEM_CODE_3",
            "YOUR_ITEM_CODE_5", "YOUR_ITEM_CODE_6"
    };

    public static String smsCode = "101";

    /**
     * 渠道代码
     */
    public static String channelCode = "YOUR_CHANNEL_CODE";

    /**
     * 道具名称
     */
    public static String [] itemNames = {"关卡激活", "宝石重生","无限资源", "时间停止","45000金币","套装"};


    /**
     * 道具购买提示
     */
    public static String [] itemDescriptions = {"您是否购买关卡激活？永久开启所有游戏内容，感受惊心动魄的岛屿保卫战！",
    "您是否购买宝石重生？可使宝石重生恢复50%血量并无敌10秒。",
    "您是否购买无限资源秘籍？可使本关的资源为99999。",
    "您是否购买时间停止秘籍？可使所有怪物无法行动10秒。",
    "您是否购买45000游戏币？金币可在“敌后根据地”购买各种道具。",
    "您是否购买超值套装？套装包括跑鞋、大吊车、锯条、优惠卡、以及初级电磁炮。"};


    /**
     * 客服电话
     */
    public static String servicePhone = "000-00000000";


}
