/*
 * Describes one node of a JSON-defined layout tree: its children, position, background, rotation,
 * click action and per-state text and image styles. Callers set a state name, then getStateText
 * and getStateImage look up the style for that state. They use maps built lazily from the single
 * and list fields and fall back to the "default" entry. Getters also normalize values: direction
 * becomes 0 or 1, and the update interval becomes 0 or at least 500.
 */
package cc.pelbedor.kvs.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.js;

import java.util.HashMap;
import java.util.Map;

/**元素*/
public class Element {
    @SerializedName("type")@Expose/*类型*/ public String type = "";
    @SerializedName("id")@Expose/*标识*/ public String elementId = "";
    @SerializedName("-")@Expose public String extra = "";
    /**
     * Null when the key is absent, so callers must check before iterating.
     */
    @SerializedName("childs")@Expose/*子元素*/ public Element[] children = null;
    @SerializedName("pos")@Expose/*定位*/ public Position position = null;
    @SerializedName("direction")@Expose private int direction = 0;/*朝向*/
    @SerializedName("bg")@Expose/*背景*/ public ImageSource background = null;
    @SerializedName("rotate")@Expose/*旋转*/ public Rotation rotation = null;
    @SerializedName("noti.list.item")@Expose/*通知项*/ public Element notiItem;
    @SerializedName("link.url")@Expose/*连接地址*/ public String linkUrl;
    @SerializedName("state.type")@Expose public String stateType = "";
    @SerializedName("update")@Expose /*轮询刷新间隔*/ public int updateInterval = 0;
    @SerializedName("clock")@Expose/*钟表*/ public ClockConfig clock = null;
    @SerializedName("click")@Expose/*点击事件*/ public String clickAction = "";

    @SerializedName("gravity")@Expose public String gravity = "";/*靠哪面对齐*/
    @SerializedName("state")@Expose private String state = "";/*定义状态*/
    @SerializedName("text")@Expose private TextStyle text = null;/*文本*/
    @SerializedName("texts")@Expose private TextStyle[] texts = null;/*文本列表*/
    @SerializedName("image")@Expose private FrameAnimation image = null;/*图片*/
    @SerializedName("images")@Expose private FrameAnimation[] images = null;/*图片列表*/

    public int getDirection() {
        // Any nonzero value, such as 3 or -1, is stored back as 1, so only two directions exist.
        if (direction != 0) {
            direction = 1;
        }
        return direction;
    }

    public String getState() {
        return TextUtils.isEmpty(this.state) ? "default" : this.state;
    }

    public void setState(String state){
        this.state = state;
    }

    public int getUpdate() {
        // Zero means no polling. For example, 100 and any negative value become 500, while 800 is
        // returned unchanged.
        if (updateInterval == 0) return 0;
        if (updateInterval < 500) return 500;/*最小轮询间隔*/
        return updateInterval;
    }

    public boolean isDefaultState() {
        // True for null, empty or the literal "default", which are the cases getState reports as
        // "default".
        return TextUtils.isEmpty(this.state) || "default".equals(this.state);
    }

    /**
     * 组装数据
     * */
    private Map<String,TextStyle> textStates = null;
    /**
     * Built on first use and never rebuilt, so text and texts must be set before any lookup; later
     * setState calls only change the lookup key. Null list entries are skipped, and the single
     * text is put last, so it replaces a list entry with the same state.
     */
    private void buildTextStates() {
        if (textStates == null) {
            textStates = new HashMap<>();
            if (texts != null && texts.length > 0) {
                for (TextStyle textStyles : texts) {
                    if (textStyles == null || TextUtils.isEmpty(textStyles.getState())) {
                        continue;
                    }
                    textStates.put(textStyles.getState(), textStyles);
                }
            }
            if (text != null) {
                textStates.put(text.getState(), text);
            }
        }
    }
    public TextStyle getStateText() {
        buildTextStates();
        // Example: in state "pressed" with no "pressed" style, the "default" style is returned; in
        // the default state a miss returns null.
        TextStyle tmp = textStates.get(getState());
        if (tmp == null && !isDefaultState()) return textStates.get("default");
        return tmp;
    }

    /**
     * 组装数据
     * */
    private Map<String,FrameAnimation> imageStates = null;
    /**
     * Follows the same build-once rule as the text map, and here too the single image replaces a
     * list entry that shares its state.
     */
    private void buildImageStates() {
        if (imageStates == null) {
            imageStates = new HashMap<>();
            if (images != null && images.length > 0) {
                for (FrameAnimation image : images) {
                    if (image == null) {
                        continue;
                    }
                    imageStates.put(image.getState(), image);
                }
            }
            if (image != null) {
                imageStates.put(image.getState(), image);
            }
        }
    }
    public FrameAnimation getStateImage() {
        buildImageStates();
        FrameAnimation tmp = imageStates.get(getState());
        if (tmp == null && !isDefaultState()) return imageStates.get("default");
        return tmp;
    }

    public boolean noImageState() {
        buildImageStates();
        // True when there are no image styles or only a default one, meaning a state change cannot
        // alter the image.
        return imageStates.size() == 0 || (imageStates.size() == 1 && imageStates.get("default") != null);
    }

    public boolean noTextState() {
        buildTextStates();
        // Same test for text styles: true if no style or only the "default" one exists.
        return textStates.size() == 0 || (textStates.size() == 1 && textStates.get("default") != null);
    }


    @Override
    public String toString() {
        return js.encode(this);
    }
}
