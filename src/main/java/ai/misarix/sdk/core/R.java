package ai.misarix.sdk.core;

public final class R {
  private R() {  }

  public static final class drawable {
    public static int ic_plug_misarix_logo;

    private drawable() {  }

    static {
      ic_plug_misarix_logo = 0x7f080130;
    }
  }

  public static final class id {
    public static int plug_container;

    public static int plug_widget;

    private id() {  }

    static {
      plug_container = 0x7f0b0301;
      plug_widget = 0x7f0b0302;
    }
  }

  public static final class layout {
    public static int activity_plug;

    private layout() {  }

    static {
      activity_plug = 0x7f0e0020;
    }
  }

  public static final class string {
    public static int widget_info;

    public static int widget_object_id;

    public static int widget_url;

    private string() {  }

    static {
      widget_info = 0x7f1502f2;
      widget_object_id = 0x7f1502f3;
      widget_url = 0x7f1502f4;
    }
  }

  public static final class style {
    public static int CustomBottomSheet;

    public static int MisaRixBottomSheetStyle;

    private style() {  }

    static {
      CustomBottomSheet = 0x7f1601d1;
      MisaRixBottomSheetStyle = 0x7f1601d2;
    }
  }

  public static final class styleable {
    public static int[] PlugFloatingActionButton;

    private styleable() {  }

    static {
      PlugFloatingActionButton = new int[] { android.R.attr.src };
    }
  }
}
