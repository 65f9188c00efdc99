// Stand-in for co.ronash.pushe.message.downstream.PushMessage: the fields of a received notification message.
package co.ronash.pushe.message.downstream;

import android.graphics.Color;

import java.util.List;

import co.ronash.pushe.action.ClickTarget;

public class PushMessage {

    public ClickTarget clickTarget;
    public String messageId;
    public String backgroundUrl;
    public String title;
    public String content;
    public String ticker;
    public String imageUrl;
    public String bigTitle;
    public String summary;
    public String bigIconUrl;
    public String bigContent;
    public boolean usePusheIcon;
    public String smallIcon;
    public String iconUrl;
    public int ledColor = Color.TRANSPARENT;
    public int ledOnTime;
    public int ledOffTime;
    public String sound;
    public String channelId;
    public boolean ongoing;
    public int priority;
    public List<Action> buttons;

    public static class Action {
        public String icon;
        public ClickTarget clickTarget;
        public int id;
        public String title;
    }
}
