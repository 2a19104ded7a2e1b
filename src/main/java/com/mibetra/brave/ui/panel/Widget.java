/*
 * Base class of the panel widgets: it keeps bounds relative to a parent Panel, a word of bit
 * flags, text, fonts, one of several image sources and a list of EventHandler listeners. readData
 * and loadFromStream fill it from a DataInputStream, and createByType builds the subclass for a
 * numeric type code. getX, getY, getWidth and getHeight derive screen geometry from the parent
 * chain and cache it until clearCache. Each frame, render clips to the widget, draws either its
 * image layers or its default frame and overlay, calls the subclass's draw, then sends event 13
 * through dispatchEvent, which hands each event to every listener and passes unclaimed taps up to
 * the parent.
 */
package com.mibetra.brave.ui.panel;

import android.graphics.Point;

import app.res.EscortIconIds;
import engine.core.graphics.Graphics;
import engine.core.graphics.GameImage;
import engine.core.graphics.TextPaint;
import com.mibetra.brave.base.geom.Rect2;
import com.galvoria.brave.GameView;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.anim.AssetBundle;
import com.galvoria.brave.graphics.BitmapFont;
import com.galvoria.brave.anim.Effect;
import com.galvoria.brave.anim.SpriteFile;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.InputMonitor;
import com.galvoria.brave.a.chat.StageEntry;
import com.galvoria.brave.uimanager.UiManager;
import com.galvoria.home.GuideQueue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public abstract class Widget
{
	/**
	 * Set through setParent; supplies the position offset, the clip (applyClip) and the next
	 * widget for unclaimed taps.
	 */
	protected Panel parent;

	/**
	 * image is the main picture; cachedImage is a dimmed copy that render builds lazily and that
	 * image, overlay or touch changes drop; imageParts, when it holds at least three images, is
	 * drawn as left end, tiled middle and right end in place of image.
	 */
	protected GameImage image, cachedImage, imageParts[];

	/**
	 * Drawn at spriteIndex in place of image once setSprite turns useSprite on.
	 */
	protected BitmapFont sprite;

	protected Effect effect;

	protected AssetBundle animation;

	protected int offsetX, offsetY;

	/**
	 * Set by the image source setters and cleared by setImageSource(""); while true render draws
	 * the image layers, while false it draws the default frame and focus overlay.
	 */
	protected boolean dirty;

	protected int spriteIndex;

	/**
	 * Loaded by setOverlayImage; hasOverlay must also be true for render to draw it under
	 * FLAG_HAS_OVERLAY or FLAG_ALPHA.
	 */
	protected GameImage overlayImage;

	protected boolean useSprite;

	protected int rotation;

	protected int scrollX;

	protected int alignment;

	public static byte[] bytes = {-4, -8, -15, -20, -23, -24, -24, -23, -19, -14, -7, -1, -4, -11, -13, -14, -11, -5, -1, -3, -6, -7, -6, -3, 0, -2, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

	protected static int defaultGap = 20;

	/**
	 * Single-bit masks for the flags word, except FLAG_FOCUSED: 3 is FLAG_ENABLED |
	 * FLAG_FOCUSABLE, so hasFlag(FLAG_FOCUSED) is true when either bit is set.
	 */
	public static int FLAG_ENABLED = 1;

	public static int FLAG_FOCUSABLE = 2;

	public static int FLAG_FOCUSED = 3;

	public static int FLAG_SELECTED = 4;

	/**
	 * The bit isEnabled tests: when set, the widget is neither drawn nor sent events.
	 */
	public static int FLAG_DISABLED = 8;

	/**
	 * The bit isShown tests: when set, the widget gets no events and, with
	 * FLAG_USE_DISABLED_IMAGE, is drawn dimmed.
	 */
	public static int FLAG_NO_TOUCH = 16;

	public static int FLAG_REDRAW_BG = 32;

	public static int FLAG_CHECKED = 64;

	public static int FLAG_PRESSED = 128;

	/**
	 * Set by event 4 and cleared by event 32769 in dispatchEvent; read through isLocked.
	 */
	public static int FLAG_LOCKED = 256;

	public static int FLAG_CLICKABLE = 512;

	public static int FLAG_ANIMATED = 1024;

	public static int FLAG_BORDER = 2048;

	public static int FLAG_SHADOW = 4096;

	public static int FLAG_ROUNDED = 8192;

	public static int FLAG_SCROLLABLE = 16384;

	public static int FLAG_STRETCHED = 32768;

	public static int FLAG_CENTERED = 65536;

	public static int FLAG_SCALED = 131072;

	public static int FLAG_ALPHA = 262144;

	public static int FLAG_WRAP = 524288;

	public static int FLAG_USE_DISABLED_IMAGE = 1048576;

	public static int FLAG_LOOP = 2097152;

	public static int FLAG_CHECKED_IMAGE = 4194304;

	public static int FLAG_MULTILINE = 8388608;

	public static int FLAG_BOLD = 16777216;

	public static int FLAG_FLIPPED = 33554432;

	public static int FLAG_FLIP_H = 67108864;

	public static int FLAG_ALIGN_BOTTOM = 134217728;

	public static int FLAG_HAS_OVERLAY = 268435456;

	public static int FLAG_DIM = 536870912;

	public static int FLAG_PULSE = 1073741824;

	/** Other names callers give the flags above. */
	public static int FLAG_CENTER_X = FLAG_CENTERED, FLAG_CENTER_Y = FLAG_CENTERED, FLAG_TEXT_CENTER = FLAG_CENTERED,
			FLAG_ALIGN_CENTER = FLAG_CENTERED, ALIGN_HCENTER = FLAG_CENTERED, ALIGN_VCENTER = FLAG_CENTERED,
			STYLE_CENTER = FLAG_CENTERED, STYLE_VCENTER = FLAG_CENTERED, STYLE_MULTILINE = FLAG_MULTILINE,
			FLAG_OUTLINE = FLAG_SHADOW, STYLE_OUTLINE = FLAG_SHADOW, FLAG_EMPHASIS = FLAG_BOLD,
			FLAG_PASS_TOUCH = FLAG_NO_TOUCH, FLAG_HIDDEN = FLAG_DISABLED, FLAG_VISIBLE = FLAG_ENABLED,
			ALIGN_TEXT = FLAG_ENABLED, FLAG_EDITABLE = FLAG_FOCUSABLE, FLAG_DRAGGABLE = FLAG_SCALED,
			FLAG_DROP_TARGET = FLAG_ANIMATED, FLAG_HIGHLIGHTED = FLAG_PRESSED, FLAG_CUSTOM_BACKGROUND = FLAG_ENABLED,
			FLAG_MODAL = FLAG_REDRAW_BG, IMAGE_FLAG = FLAG_CENTERED, TITLE_FLAG = FLAG_BOLD;

	/** Right-aligned text (the one bit left). */
	public static int ALIGN_RIGHT = 0x80000000;

	/** The name a modal root goes by. */
	public static String NAME_MODAL = "";

	/** The data item a widget stands for (a menu entry ...). */
	public Object item;

	/**
	 * 1 | 2 | 32 = 35, the word the one-argument constructor gives, so render draws the default
	 * frame and the focus overlay while no image source is set.
	 */
	public static int DEFAULT_FLAGS = FLAG_ENABLED | FLAG_FOCUSABLE | FLAG_REDRAW_BG;

	/**
	 * No bits set, so a widget made with it is drawn and receives events; ImageButton uses it.
	 */
	public static int DEFAULT_STYLE = 0;

	/** The style of a modal screen or widget. */
	public static int STYLE_MODAL = DEFAULT_FLAGS, MODAL_STYLE = DEFAULT_FLAGS;

	/**
	 * Evaluates to 5; render's pulsing overlay repeats every 2 * PULSE_SPEED = 10 frames.
	 */
	public static int PULSE_SPEED = 3 * 2 - 1;

	/**
	 * layoutMode values: SIZE_AUTO takes width and height straight from bounds, and any other
	 * value stretches to the parent (see getWidth).
	 */
	public static int SIZE_AUTO = 0;

	public static int SIZE_FIXED = 1;

	protected int flags;

	protected int widthHint;

	protected int heightHint;

	/**
	 * Holds the listeners in the order added: addListener appends here and dispatchEvent casts
	 * each element to EventHandler, so nothing else may go in.
	 */
	protected Vector children = new Vector();

	/**
	 * Position relative to the parent, and size; starts 1x1 at the origin.
	 */
	protected Rect2 bounds = new Rect2(0, 0, 1, 1);

	protected int zIndex;

	/**
	 * The three fonts start from AudioManager's shared fonts at construction.
	 */
	protected TextPaint fontNormal = AudioManager.normalFont;

	protected TextPaint fontFocus = AudioManager.focusFont;

	protected TextPaint fontDisabled = AudioManager.disabledFont;

	public String name = "";

	protected String text = "";

	/** The name of the panel that holds this widget, as a .frm screen file gives it. */
	protected String parentId = "";

	protected String hint = "";

	public int layoutMode = SIZE_AUTO;

	protected boolean hasOverlay = false;

	/**
	 * -1 means not yet computed; the geometry getters fill these and clearCache resets them, so a
	 * real value of -1 is recomputed on each call.
	 */
	public int cachedX = -1;

	public int cachedY = -1;

	public int cachedWidth = -1;

	public int cachedHeight = -1;

	protected AssetBundle cursorSprite = null;

	/**
	 * -1 until set; ImageFrame.setValue writes it.
	 */
	private int selectedIndex = -1;

	/**
	 * At exactly 1 on both axes render uses drawTransformed; any other value draws through
	 * drawScaled with truncated sizes.
	 */
	private double scaleX = 1d;

	private double scaleY = 1d;

	protected byte state;

	/**
	 * Stores the flag word as given; with DEFAULT_STYLE (0) the widget starts drawn and eventable.
	 */
	public Widget(String name, String text, int flags)
	{
		this.name = name;
		this.text = text;
		this.flags = flags;
	}

	public Widget()
	{
		this("");
	}

	/**
	 * Gives DEFAULT_FLAGS; the no-argument constructor chains here with an empty name.
	 */
	public Widget(String name)
	{
		this(name, "", DEFAULT_FLAGS);
	}

	/**
	 * Maps a numeric widget type to a fresh subclass with empty name and text. Codes without a
	 * case, such as 19, 20, 21 or any negative, give null, so callers must check. Types 1 and 24
	 * both build Button2, 24 and 18 through their byte-argument constructors.
	 */
	public static Widget createByType(int staticType)
	{
		switch(staticType)
		{
			case 3:
				return new Grid();
			case 4:
				return new UnitProDetailPanel();
			case 6:
				return new ScrollBar();
			case 0:
				return new Caption("");
			case 1:
				return new Button2("");
			case 7:
				return new Slider();
			case 5:
				return new Label("");
			case 8:
				return new Checkbox();
			case 11:
				return new ListView();
			case 13:
				return new Tabs();
			case 9:
				return new TextLabel("");
			case 14:
				return new ListPanel();
			case 10:
				return new TextBox("");
			case 15:
				return new Divider();
			case 22:
				return new SwayIndicator("");
			case 23:
				return new Menu("");
			case 2:
				return new Button("", "");
			case 12:
				return new Picture("");
			case 17:
				return new Toolbar();
			case 16:
				return new VipBadge("");
			case 18:
				return new ImageButton("", (byte) 0);
			case 24:
				return new Button2("", (byte) 0);
			case 25:
				return new FightPowerFrames();
			default:
				return null;
		}
	}

	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex)
	{
		this.selectedIndex = selectedIndex;
	}

	public final void setSpriteIndex(int spriteIndex)
	{
		this.spriteIndex = spriteIndex;
	}

	/**
	 * True when any bit of the mask is set, so a combined mask tests for any bit, not all:
	 * hasFlag(DEFAULT_FLAGS) is true with only FLAG_REDRAW_BG on.
	 */
	public final boolean hasFlag(int flag)
	{
		return (flags & flag) != 0;
	}

	public final void addFlag(int flag)
	{
		flags |= flag;
	}

	public final void removeFlag(int flag)
	{
		// Clears every bit of the mask; bits already clear stay clear.
		flags &= ~flag;
	}

	public final void setWidthHint(int widthHint)
	{
		this.widthHint = widthHint;
	}

	/**
	 * Replaces the whole word, so lock, checked and visibility bits set earlier are lost.
	 */
	public final void setFlags(int flags)
	{
		this.flags = flags;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	public final void setRotation(int rotation)
	{
		this.rotation = rotation;
	}

	public final void setLayoutMode(int layoutMode)
	{
		this.layoutMode = layoutMode;
	}

	/**
	 * Accepts four forms: "" clears the picture, a path starting with / loads a resource file,
	 * "portrait:<arg>" loads a portrait, and anything else without a colon names a static int
	 * field of EscortIconIds. A colon form with another command does nothing, and portrait or
	 * field-lookup failures are caught, leaving the previous picture.
	 */
	public void setImageSource(String src)
	{
		// Clearing also sets dirty false, so render falls back to the default frame; animation,
		// sprite and effect are left as they were.
		if(src.equals(""))
		{
			dirty = false;
			image = null;
			cachedImage = null;
		}
		else if(src.startsWith("/"))
		{
			byte[] ctn = GameView.loadResource(src, false);

			// Animation files become an AssetBundle and leave image untouched; any other file is
			// decoded as a plain image.
			if(src.endsWith(".ctn") || src.endsWith(".ani"))
			{
				SpriteFile file;
				file = new SpriteFile(ctn);
				file.parse();
				// The anchor comes from the size at this moment (centre x, 10 px above the
				// bottom), so set bounds first; with the default 1x1 bounds in SIZE_AUTO it is (0,
				// -9).
				animation = AssetBundle.create(file, 1, getWidth() >> 1, getHeight() - 10, true);
				animation.setState(0);
				dirty = true;
				return;
			}

			image = GameImage.fromBytes(ctn, ctn.length);
			dirty = true;
			cachedImage = null;
		}
		else if(src.indexOf(":") != -1)
		{
			// Splits at the first colon only: "portrait:a:b" gives command "portrait" and argument
			// "a:b"; the command is matched ignoring case.
			String cmd = src.substring(0, src.indexOf(":"));
			String arg = src.substring(src.indexOf(":") + 1, src.length());
			if(cmd.equalsIgnoreCase("portrait"))
			{
				try
				{
					byte[] portrait = Images.loadPortrait(arg);
					// A null portrait leaves the current image and dirty flag as they were.
					if(portrait != null)
					{
						image = GameImage.fromStream(new ByteArrayInputStream(portrait));
						dirty = true;
						cachedImage = null;
					}
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		else
		{
			// Any other source is the name of a drawable resource field.
			try
			{
				// Reflection reads the static int field named src; a missing or non-int field
				// throws, and the catch leaves the widget unchanged.
				int resId = EscortIconIds.class.getField(src).getInt(null);
				image = GameImage.decodeResource(LoongActivity.instance, resId);
				dirty = true;
				cachedImage = null;
			}
			catch(Exception e)
			{

			}
		}
	}

	/**
	 * Looks the name up the same way as setImageSource; hasOverlay turns true only when lookup and
	 * load return without throwing, and "" removes the overlay.
	 */
	public final void setOverlayImage(String src)
	{
		if(src.equals(""))
		{
			hasOverlay = false;
			overlayImage = null;
		}
		else
		{
			try
			{
				int resId = EscortIconIds.class.getField(src).getInt(null);
				overlayImage = GameImage.loadResource(LoongActivity.instance, resId);
				hasOverlay = true;
				cachedImage = null;
			}
			catch(Exception e)
			{
			}
		}
	}

	/**
	 * useSprite takes priority over image and effect in render, but a three-part imageParts still
	 * wins.
	 */
	public final void setSprite(BitmapFont sprite, int spriteIndex)
	{
		this.sprite = sprite;
		dirty = true;
		useSprite = true;
		this.spriteIndex = spriteIndex;
	}

	/**
	 * The bundle must be non-null, because its state is set at once; while dirty, render advances
	 * and draws it every frame on top of the other layers.
	 */
	public final void setAnimation(AssetBundle animation, int stateKey)
	{
		this.animation = animation;
		this.animation.setState(stateKey);
		dirty = true;
	}

	public final void setEffect(Effect effect)
	{
		this.effect = effect;
		dirty = true;
	}

	public final void setOffsetX(int offsetX)
	{
		this.offsetX = offsetX;
	}

	public final void setOffsetY(int offsetY)
	{
		this.offsetY = offsetY;
	}

	public final void setChecked(boolean checked)
	{
		if(checked)
		{
			addFlag(FLAG_CHECKED);
		}
		else
		{
			removeFlag(FLAG_CHECKED);
		}
	}

	/** The font of the widget's text in its normal state. */
	public void setFont(TextPaint aFont)
	{
		fontNormal = aFont;
	}

	/**
	 * Reads this widget's record of a .frm screen file: its name, its parent's name, its bounds
	 * (x, y, width, height), its flags and its text. A short record leaves the rest as it was.
	 */
	public void readData(DataInputStream in)
	{
		try
		{
			setName(in.readUTF());
			parentId = in.readUTF();
			// Java evaluates the Rect2 arguments left to right, so the four ints are read as x, y,
			// width, height. setBounds is overridable, so a subclass such as ImageButton may
			// replace the width and height read here.
			setBounds(new Rect2(in.readInt(), in.readInt(), in.readInt(), in.readInt()));
			setFlags(in.readInt());
			text = in.readUTF();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Final entry point that routes to the overridable readData, so subclasses can extend the
	 * record while callers keep one name.
	 */
	public final void read(DataInputStream in)
	{
		readData(in);
	}

	public final String getParentId()
	{
		return parentId;
	}

	public final void setFocusFont(TextPaint aFont)
	{
		fontFocus = aFont;
	}

	/**
	 * true clears FLAG_DISABLED (drawn and eventable), false sets it; setVisible forwards here.
	 */
	public final void setDisabled(boolean shown)
	{
		if(shown)
		{
			removeFlag(FLAG_DISABLED);
		}
		else
		{
			addFlag(FLAG_DISABLED);
		}
	}

	/**
	 * true clears FLAG_NO_TOUCH, false sets it; the dimmed cache is dropped either way, so render
	 * rebuilds it when the widget is drawn with FLAG_USE_DISABLED_IMAGE.
	 */
	public void setHidden(boolean touchable)
	{
		cachedImage = null;

		if(touchable)
		{
			removeFlag(FLAG_NO_TOUCH);
		}
		else
		{
			addFlag(FLAG_NO_TOUCH);
		}
	}

	/**
	 * Reads a different layout from readData: height hint before width hint, then name, hint,
	 * text, z-index, alignment, layout mode and bounds. Bounds are written in place, so a
	 * setBounds override is bypassed and cached geometry is kept; an IOException stops partway
	 * with earlier fields already set.
	 */
	protected final void loadFromStream(DataInputStream in)
	{
		try
		{
			heightHint = in.readInt();
			widthHint = in.readInt();
			name = in.readUTF();
			hint = in.readUTF();
			text = in.readUTF();
			zIndex = in.readInt();
			alignment = in.readInt();
			layoutMode = in.readInt();
			bounds.x = in.readInt();
			bounds.y = in.readInt();
			bounds.width = in.readInt();
			bounds.height = in.readInt();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the caller's object, so later changes to that Rect2 move the widget. Cached geometry
	 * is left as it is; call clearCache if it was already read, as setX and setY do.
	 */
	public void setBounds(Rect2 r)
	{
		bounds = r;
	}

	public void load(DataInputStream in)
	{
		loadFromStream(in);
	}

	public void setText(String text)
	{
		this.text = text;
	}

	/**
	 * true sets FLAG_CLICKABLE, which the base isClickable reports; ImageButton overrides
	 * isClickable to report its checked state instead.
	 */
	public final void setClickable(boolean disabled)
	{
		if(disabled)
		{
			addFlag(FLAG_CLICKABLE);
		}
		else
		{
			removeFlag(FLAG_CLICKABLE);
		}
	}

	public final void setZIndex(int zIndex)
	{
		this.zIndex = zIndex;
	}

	public final void setScrollX(int scrollX)
	{
		this.scrollX = scrollX;
	}

	public final void setParent(Panel parent)
	{
		this.parent = parent;
	}

	public void setHint(String hint)
	{
		this.hint = hint;
	}

	/**
	 * Listeners run in the order added, and adding the same one twice makes it run twice;
	 * setEventHandler and setListener also append rather than replace.
	 */
	public final void addListener(EventHandler listener)
	{
		children.addElement(listener);
	}

	/**
	 * Marks dirty even for null, so render then skips the default frame and draws no image; the
	 * dimmed copy is dropped so it is rebuilt from the new image.
	 */
	public final void setImage(GameImage image)
	{
		this.image = image;
		dirty = true;
		cachedImage = null;
	}

	public final void resetState()
	{
		state = -106;
	}

	/**
	 * Hidden or disabled widgets drop every event, including the type 13 event render sends each
	 * frame. Type 4 locks the widget, type 32769 unlocks it, and type 3 may complete a guide step.
	 * Every listener then gets the event in the order added; a tap (type 3) that none of them
	 * takes (returns true for) is handed on to the parent.
	 */
	public final void dispatchEvent(int type, Placement metrics)
	{
		if(!isShown() || !isEnabled())
		{
			return;
		}
		
		UiEvent event;

		// Lock state changes before the event is built, so listeners already see it.
		switch(type)
		{
			case 4:
				addFlag(FLAG_LOCKED);
				break;
			case 32769:
				removeFlag(FLAG_LOCKED);
				break;
			case 3:
			{
				StageEntry entry;

				// Completes the current guide step when it points at this widget.
				if((entry = GuideQueue.currentGuideStep()) != null)
				{
					boolean isOk;
					// For a UiWidget the panel name comes from the guide entry itself, minus any
					// "dialog_" prefix, so only the widget name has to match; other widgets use
					// the name of their root panel's content widget.
					String parentName = this instanceof UiWidget ? (entry.panelName.startsWith("dialog_") ? entry.panelName.substring("dialog_".length()) : entry.panelName) : getRootContainer().getContentWidget().getName();
					String name = getName();
																			
					if(entry.panelName.equals("") || entry.widgetName.equals(""))
					{
						isOk = false;
					}
					else
					{	
						// Example: panelName "dialog_shop", widgetName "buy", widgetSuffix "2"
						// matches a widget named "buy2" whose parent name is "shop".
						isOk = (parentName == null) || (name == null) ? false
								: entry.panelName.startsWith("dialog_") ? entry.panelName.substring(
										"dialog_".length()).equals(parentName)
										&& (entry.widgetName + (entry.widgetSuffix.equals("") ? ""
												: entry.widgetSuffix)).equals(name)
										: entry.panelName.equals(parentName)
												&& (entry.widgetName + (entry.widgetSuffix.equals("") ? "" : entry.widgetSuffix)).equals(name);
					}

					if(isOk)
					{
						entry.completed = true;
						GuideQueue.advanceGuide();
					}
				}
				break;
			}
		}

		event = new UiEvent(type, metrics, this);
		// Every event that passes the gate reaches here, including render's per-frame 13, so
		// InputMonitor.onActivity and UiManager.removeTip run for each one.
		InputMonitor.onActivity();
		UiManager.removeTip(event);
		boolean taken = false;
		for(int i = 0; i < children.size(); i++)
		{
			// |= keeps calling the remaining listeners after one has taken the event.
			taken |= ((EventHandler) children.elementAt(i)).onEvent(event);
		}

		// a tap that none of this widget's listeners takes goes on to its parent's listeners
		if(type == 3 && !taken && parent != null)
		{
			// The parent repeats the whole dispatch, including its own visibility gate and guide
			// check.
			parent.dispatchEvent(type, metrics);
		}
	}

	public int getWidth()
	{
		if(cachedWidth != -1)
		{
			return cachedWidth;
		}

		if(layoutMode == SIZE_AUTO)
		{
			cachedWidth = bounds.width;

			return bounds.width;
		}
		else if(parent == null)
		{
			cachedWidth = bounds.width;

			return bounds.width;
		}

		// Stretch mode: the width is what is left of the parent's width after x and a right margin
		// held in bounds.width; a parent 480 wide, x 20 and bounds.width 20 give 440. The parent's
		// own width is cached in turn.
		cachedWidth = parent.getWidth() - bounds.x - bounds.width;

		int b = parent.getWidth() - bounds.x - bounds.width;

		return b;
	}

	public int getHeight()
	{
		if(cachedHeight != -1)
		{
			return cachedHeight;
		}

		if(layoutMode == SIZE_AUTO)
		{
			cachedHeight = bounds.height;

			return bounds.height;
		}
		else if(parent == null)
		{
			cachedHeight = bounds.height;

			return bounds.height;
		}

		// Same rule vertically: parent height 800, y 100 and bounds.height 50 give 650.
		int b = parent.getHeight() - bounds.y - bounds.height;
		cachedHeight = b;

		return b;
	}

	public int getX()
	{
		if(cachedX != -1)
		{
			return cachedX;
		}

		// Sums bounds.x up the parent chain. Each level caches, so moving a parent also needs
		// clearCache on its children, since setX clears only this widget.
		int x = bounds.x;

		if(parent != null)
		{
			x += parent.getX();
		}

		cachedX = x;

		return x;
	}

	public int getY()
	{
		if(cachedY != -1)
		{
			return cachedY;
		}

		int y = bounds.y;

		if(parent != null)
		{
			y += parent.getY();
		}

		cachedY = y;

		return y;
	}

	/** Drawn or not (FLAG_DISABLED keeps a widget from being drawn and touched: setDisabled(true) clears it). */
	public void setVisible(boolean visible)
	{
		setDisabled(visible);
	}

	/** Takes touches or not (FLAG_NO_TOUCH greys a widget out of touch: setHidden(true) clears it). */
	public void setEnabled(boolean enabled)
	{
		setHidden(enabled);
	}

	/** Widgets without text ignore it; the text widgets override it. */
	public void setTextColor(int color)
	{
	}

	public final void addFlags(int flags)
	{
		addFlag(flags);
	}

	public void setEventHandler(EventHandler handler)
	{
		addListener(handler);
	}

	public void setListener(EventHandler handler)
	{
		addListener(handler);
	}

	/**
	 * Same test as isEnabled: true while FLAG_DISABLED is clear, matching setVisible.
	 */
	public final boolean isVisible()
	{
		return isEnabled();
	}

	/** Brings what the widget shows up to date. */
	public void refresh()
	{
		clearCache();
	}

	public void setX(int x)
	{
		bounds.x = x;
		clearCache();
	}

	public void setY(int y)
	{
		bounds.y = y;
		clearCache();
	}

	/** The bounds on the screen. */
	public final Rect2 getAbsoluteBounds()
	{
		return new Rect2(getX(), getY(), getWidth(), getHeight());
	}

	public abstract void draw(Graphics g);

	/**
	 * Used by render when no image source is set and FLAG_REDRAW_BG is on.
	 */
	public void drawDefault(Graphics g)
	{
		g.drawFrame(Images.defaultFrame, getX(), getY(), getWidth(), getHeight());
	}

	public void drawOverlay(Graphics g)
	{
	}

	public void drawBackground(Graphics g)
	{
	}

	/**
	 * Climbs to the topmost widget and returns it if it is a Panel, else null; a Panel that has a
	 * parent is passed over in favour of its ancestors.
	 */
	public final Panel getRootContainer()
	{
		Widget widget = this;

		while(widget.parent != null || !(widget instanceof Panel))
		{
			if(widget.parent == null)
			{
				return null;
			}

			widget = widget.parent;
		}

		return (Panel) widget;
	}

	/**
	 * Returns the live object: changing it moves the widget but leaves cached geometry in place.
	 */
	public final Rect2 getBounds()
	{
		return bounds;
	}

	public final Rect2 getRect()
	{
		return new Rect2(getX(), getY(), getWidth(), getHeight());
	}

	/**
	 * Recomputes from bounds without the cache. A parentless Panel hosted in a widget adds the
	 * host's cachedX and cachedY, which are -1 until the host's getX and getY have run.
	 */
	public final Point getAbsolutePosition()
	{
		Point p = new Point(bounds.x, bounds.y);

		if(parent != null)
		{
			Point a = parent.getAbsolutePosition();

			p.x += a.x;
			p.y += a.y;
		}

		if(this instanceof Panel && parent == null)
		{
			Panel panel = (Panel) this;

			if(panel.hostWidget != null)
			{
				p.x += panel.hostWidget.cachedX;
				p.y += panel.hostWidget.cachedY;
			}
		}

		return p;
	}

	/**
	 * Only FLAG_DISABLED skips drawing; a widget with FLAG_NO_TOUCH is still drawn, possibly
	 * dimmed.
	 */
	public final void render(Graphics g)
	{
		if(!isEnabled())
		{
			return;
		}

		drawBackground(g);

		if(parent != null)
		{
			parent.applyClip(g, new Rect2(getX(), getY(), getWidth(), getHeight()));
		}
		else
		{
			g.setClip(getX(), getY(), getWidth(), getHeight());
		}

		if(dirty)
		{
			// Middle tiles step by their own width while the offset stays below the width minus
			// both ends. Width 100, ends 10 wide, middle 16 wide: tiles at offsets 0, 16, 32, 48
			// and 64, then 80 stops the loop.
			if(imageParts != null && imageParts.length >= 3)
			{
				g.drawImage(imageParts[0], getX(), getY() + getHeight() / 2, 6);

				for(int i = 0; i < getWidth() - imageParts[0].getWidth() - imageParts[2].getWidth(); i += imageParts[1].getWidth())
				{
					g.drawImage(imageParts[1], getX() + i + imageParts[0].getWidth(), getY() + getHeight() / 2, 6);
				}

				g.drawImage(imageParts[2], getX() + getWidth(), getY() + getHeight() / 2, 10);
			}
			else if(useSprite)
			{
				sprite.draw(g, spriteIndex, getX(), getY());
			}
			else if(image != null)
			{
				int anchor = 3;

				int flag = 0;

				// Flip bits for drawTransformed: FLAG_FLIPPED adds 2 and FLAG_FLIP_H adds 1; the
				// drawScaled calls get no flip value.
				if(hasFlag(FLAG_FLIPPED))
				{
					flag |= 2;
				}

				if(hasFlag(FLAG_FLIP_H))
				{
					flag |= 1;
				}

				int y = getY() + getHeight() / 2;
				int x = getX() + getWidth() / 2;

				// Bottom alignment moves the reference point from the centre to the middle of the
				// bottom edge.
				if(hasFlag(FLAG_ALIGN_BOTTOM))
				{
					anchor = 33;
					y = getY() + getHeight();
				}

				// A touch-disabled widget with FLAG_USE_DISABLED_IMAGE, or any widget with
				// FLAG_DIM, draws the dimmed copy, built once and reused until the image changes.
				if(!isShown() && hasFlag(FLAG_USE_DISABLED_IMAGE))
				{
					if(cachedImage == null)
					{
						cachedImage = GameImage.createDimmed(image);
					}

					if(scaleX == 1d && scaleY == 1d)
					{
						g.drawTransformed(cachedImage, x, y, flag, anchor);
					}
					else
					{
						// Sizes are truncated: a 33 px image at scale 0.5 is drawn 16 px wide.
						g.drawScaled(cachedImage, x, y, (int) (cachedImage.getWidth() * scaleX), (int) (cachedImage.getHeight() * scaleY), anchor);
					}
				}
				else
				{
					if(hasFlag(FLAG_DIM))
					{
						if(cachedImage == null)
						{
							cachedImage = GameImage.createDimmed(image);
						}

						if(scaleX == 1d && scaleY == 1d)
						{
							g.drawTransformed(cachedImage, x, y, flag, anchor);
						}
						else
						{
							g.drawScaled(cachedImage, x, y, (int) (cachedImage.getWidth() * scaleX), (int) (cachedImage.getHeight() * scaleY), anchor);
						}
					}
					else
					{
						{
							if(scaleX == 1d && scaleY == 1d)
							{
								g.drawTransformed(image, x, y, flag, anchor);
							}
							else
							{
								g.drawScaled(image, x, y, (int) (image.getWidth() * scaleX), (int) (image.getHeight() * scaleY), anchor);
							}
						}
					}
				}
			}
			else if(effect != null)
			{
				// The effect is drawn, then advanced by the last frame's delta, so it only
				// animates while rendered.
				effect.draw(g, getX() + getWidth() / 2, getY() + getHeight() / 2, 3);
				effect.update((int) GameView.frameDelta);
			}

			if(animation != null)
			{
				// The clip is widened to a fixed 480x800 area so the animation can spill past the
				// widget; the clip is restored below before draw.
				g.setClip(0, 0, 480, 800);
				animation.advance();
				animation.draw(g, getX() + (getWidth() >> 1), getY() + getHeight() - 10);
			}
		}
		else
		{
			// With no image source set, FLAG_REDRAW_BG draws the default frame, and FLAG_FOCUSABLE
			// draws drawOverlay plus, under FLAG_ALPHA, the overlay image or a one-pixel outline.
			if(hasFlag(FLAG_REDRAW_BG))
			{
				if(parent != null)
				{
					parent.applyClip(g, new Rect2(getX(), getY(), getWidth(), getHeight()));
				}
				else
				{
					g.setClip(getX(), getY(), getWidth(), getHeight());
				}

				drawDefault(g);
			}

			if(hasFlag(FLAG_FOCUSABLE))
			{
				if(parent != null)
				{
					parent.applyClip(g, new Rect2(getX(), getY(), getWidth(), getHeight()));
				}
				else
				{
					g.setClip(getX(), getY(), getWidth(), getHeight());
				}

				drawOverlay(g);

				if(hasFlag(FLAG_ALPHA))
				{
					if(hasOverlay && overlayImage != null)
					{
						g.drawImage(overlayImage, getX() + getWidth() / 2, getY() + getHeight() / 2, 3);
					}
					else
					{
						g.setColor(0xfff7b11c);
						g.drawRect(getX(), getY(), getWidth() - 1, getHeight() - 1);
					}
				}
			}
		}

		if(parent != null)
		{
			parent.applyClip(g, new Rect2(getX(), getY(), getWidth(), getHeight()));
		}
		else
		{
			g.setClip(getX(), getY(), getWidth(), getHeight());
		}

		// The subclass draws after the layers above, then the listeners get event 13 each frame
		// with the current position and Graphics, passing the same visibility gate as any event.
		draw(g);
		dispatchEvent(13, new Placement(getX(), getY(), g));

		if(hasFlag(FLAG_HAS_OVERLAY))
		{
			if(hasOverlay && overlayImage != null)
			{
				// With PULSE_SPEED 5, frameCounter % 10 - 5 runs from -5 to 4, and its absolute
				// value times 155 / 5 adds 0 to 155: counter 0 gives 255, counter 5 gives 100,
				// counter 7 gives 100 + 62 = 162.
				if(hasFlag(FLAG_PULSE))
				{
					// Alpha swings between 100 and 255 with the frame counter.
					g.drawWithAlpha(overlayImage, getX() + getWidth() / 2, getY() + getHeight() / 2, 100 + Math.abs(GameView.frameCounter % (PULSE_SPEED * 2) - PULSE_SPEED) * 155 / PULSE_SPEED,
							3);
				}
				else
				{
					g.drawImage(overlayImage, getX() + getWidth() / 2, getY() + getHeight() / 2, 3);
				}
			}
		}
	}

	public void update()
	{

	}

	/**
	 * Resets only this widget; children keep their cached absolute positions until their own
	 * caches are cleared.
	 */
	public void clearCache()
	{
		cachedX = -1;
		cachedY = -1;
		cachedWidth = -1;
		cachedHeight = -1;
	}

	/**
	 * isEnabled tests FLAG_DISABLED and isShown tests FLAG_NO_TOUCH; dispatchEvent needs both to
	 * hold, render only isEnabled.
	 */
	public final boolean isEnabled()
	{
		return !hasFlag(FLAG_DISABLED);
	}

	public boolean isClickable()
	{
		return hasFlag(FLAG_CLICKABLE);
	}

	public final boolean isChecked()
	{
		return hasFlag(FLAG_CHECKED);
	}

	public final boolean isShown()
	{
		return !hasFlag(FLAG_NO_TOUCH);
	}

	public boolean isSelected()
	{
		return hasFlag(FLAG_SELECTED);
	}

	/**
	 * Removes every listener, including ones that constructors added, such as ImageButton's toggle
	 * listener.
	 */
	public final void clearChildren()
	{
		children.clear();
	}

	public String getName()
	{
		return name;
	}

	public final int getZIndex()
	{
		return zIndex;
	}

	public final TextPaint getFocusFont()
	{
		return fontFocus;
	}

	public final Panel getParent()
	{
		return parent;
	}

	public final boolean isLocked()
	{
		return hasFlag(FLAG_LOCKED);
	}

	public final String getText()
	{
		return text;
	}

	public final int getOffsetX()
	{
		return offsetX;
	}

	public final int getOffsetY()
	{
		return offsetY;
	}

	public final GameImage getImage()
	{
		return image;
	}

	public final int getSpriteIndex()
	{
		return spriteIndex;
	}

	public final int getWidthHint()
	{
		return widthHint;
	}

	public final int getHeightHint()
	{
		return heightHint;
	}
}
