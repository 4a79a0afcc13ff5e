/*
 * Keeps the latest known state of a remote VLC player and refreshes it by polling over HTTP
 * through Volley. startUpdating schedules two Timers whose tasks post the getState and getPlaylist
 * runnables to a Handler; each runnable sends an async request and, on success, parses the JSON
 * into the shared static Instance and reports it to the UpdateListener. Setters for state,
 * filename, position and volume act only when the value changes, pushing notification updates or
 * an EventBus event. Track and Directory model playlist entries and browse results. The static
 * Instance must be set through newInstance before polling starts, because the callbacks
 * dereference it.
 */
package com.garvenor.android.vlcremote_us.Models;

import android.content.Context;
import android.os.Handler;
import android.os.PowerManager;

import com.android.volley.VolleyError;
import com.garvenor.android.vlcremote_us.Events.VolumeSetEvent;
import com.garvenor.android.vlcremote_us.Fragments.FragmentSettings;
import com.garvenor.android.vlcremote_us.Listeners.BrowseListener;
import com.garvenor.android.vlcremote_us.Listeners.ResponseListener;
import com.garvenor.android.vlcremote_us.Listeners.UpdateListener;
import com.garvenor.android.vlcremote_us.NotificationProvider;
import com.garvenor.android.vlcremote_us.Prefs;
import com.garvenor.android.vlcremote_us.Utils.BrowseUtils;
import com.garvenor.android.vlcremote_us.Utils.Volley;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton Class
 */
public class Player {
  /**
   * Smallest change in position that refreshes the media controls; e.g. moving from 0.10 to 0.14
   * differs by 0.04 and skips the refresh, while 0.10 to 0.16 triggers it.
   */
  private final static double MIN_NOTIFICATION_PROGRESS_CHANGE = 0.05;
  /**
   * Requests the status JSON with this player's context and pc, then rebuilds state from it;
   * request errors are ignored and malformed JSON is only printed.
   */
  private final Runnable getState = new Runnable() {
    @Override
    public void run() {
      Volley.getVLCStateAsync(context, pc, new ResponseListener() {
        @Override
        public void onSuccess(String response) {
          try {
            JSONObject json = new JSONObject(response);
            // fromJSON returns the existing Instance when it is set, so this normally updates that
            // object in place rather than swapping in a new one.
            Instance = Player.fromJSON(Player.Instance.getContext(), Player.Instance.pc, json);
            if (listener != null) {
              listener.onStateUpdate(Instance);
            }
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
        @Override
        public void onError(VolleyError error) {
        }
      });
    }
  };
  /**
   * Requests the playlist; pc.isV3 decides which top-level node parsePlaylist reads, and
   * parsePlaylist also stores the result on Instance.
   */
  private final Runnable getPlaylist = new Runnable() {
    @Override
    public void run() {
      Volley.getVLCPlaylistAsync(context, pc, new ResponseListener() {
        @Override
        public void onSuccess(String response) {
          ArrayList<Track> playlist = Instance.parsePlaylist(response, pc.isV3);
          if (listener != null) {
            listener.onPlaylistUpdate(playlist);
          }
        }
        @Override
        public void onError(VolleyError error) {
        }
      });
    }
  };
  private final ComputerEntry pc;
  private final Context context;
  private String version;
  private String filename, title;
  private String state;
  private int time;
  private int length;
  private int volume;
  private int rate;
  private double position;
  private boolean loop;
  private boolean random;
  private boolean repeat;
  private boolean fullscreen;
  private int currentplid;
  private ArrayList<Subtitle> subtitles;
  /**
   * Held so stopUpdating can cancel them; copyTasksFrom shares them with a newer Player.
   */
  private Timer stateTimer, playlistTimer;
  private ArrayList<Track> playlist;
  private UpdateListener listener;
  /**
   * Shared current player, replaced by newInstance and read by the polling callbacks and
   * notification calls.
   */
  public static Player Instance;
  private static Timer widgetTimer;
  /**
   * Static, so each constructor call replaces it and timers post to the Handler of the latest
   * Player.
   */
  private static Handler handler;
  /**
   * Static, so the block applies to every Player; while true, setVolume drops incoming volumes and
   * keeps the old value.
   */
  private static boolean blockVolumeUpdates = false;
  private int widgetInterval;
  //region <Getters/Setters>
  /**
   * Copies the timers and listener from another Player instance into this one.
   *
   * @param player old Player instance to copy tasks from
   */
  public void copyTasksFrom(final Player player) {
    // Sharing the Timer references lets stopUpdating on this player cancel timers started by the
    // other one, which keeps the same references.
    stateTimer = player.stateTimer;
    playlistTimer = player.playlistTimer;
    listener = player.listener;
  }
  public int getCurrentplid() {
    return currentplid;
  }

  public String getFilename() {
    // Returns "" before any status has supplied a filename, while isConnected still reads the null
    // field.
    return filename == null ? "" : filename;
  }
  public int getLength() {
    return length;
  }
  public ComputerEntry getPC() {
    return pc;
  }
  public ArrayList<Track> getPlaylist() {
    return playlist;
  }
  public double getPosition() {
    return position;
  }
  public int getRate() {
    return rate;
  }
  public ArrayList<Subtitle> getSubtitles() {
    return subtitles;
  }
  public int getTime() {
    return time;
  }
  public String getTitle() {
    return title;
  }
  public String getVersion() {
    return version;
  }
  public int getVolume() {
    return volume;
  }
  public boolean isConnected() {
    // filename stays null until a status response contains information.category.meta; fromJSON
    // then sets it to at least "".
    return filename != null;
  }
  public boolean isFullscreen() {
    return fullscreen;
  }
  public boolean isLoop() {
    return loop;
  }
  public boolean isRandom() {
    return random;
  }
  public boolean isRepeat() {
    return repeat;
  }
  public void setBlockVolumeUpdates(boolean blockVolumeUpdates) {
    Player.blockVolumeUpdates = blockVolumeUpdates;
  }
  public void setPlaylist(ArrayList<Track> playlist) {
    this.playlist = playlist;
  }
  public void setRate(int rate) {
    this.rate = rate;
  }
  //endregion
  private Player(Context context, ComputerEntry pc) {
    this.pc = pc;
    this.context = context;
    // A Handler built with no arguments binds to the Looper of the constructing thread, so
    // construction needs a thread with a Looper.
    handler = new Handler();
  }
  public static Player newInstance(Context context, ComputerEntry pc) {
    // Replaces the shared instance without stopping any timers the previous one started.
    Instance = new Player(context, pc);
    return Instance;
  }
  private static boolean isScreenOn(Context context) {
    PowerManager powermanager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    return powermanager.isScreenOn();
  }
  //region <Timers/Updating>
  public void startUpdating(final Context ctx, int playlistInterval, int updateTime, UpdateListener listener) {
    // Each call creates new Timers and overwrites the fields, so stopUpdating can cancel only the
    // latest pair; both periods are in milliseconds and must be positive for Timer to accept them.
    stateTimer = new Timer();
    this.listener = listener;
    stateTimer.scheduleAtFixedRate(new TimerTask() {
      @Override
      public void run() {
        if (!isScreenOn(ctx)) {
          return; //Skip polling while the screen is off.
        }
        // Posting hands the request from the Timer thread to the Handler's thread.
        handler.post(getState);
      }
    }, 0, updateTime);
    playlistTimer = new Timer();
    playlistTimer.scheduleAtFixedRate(new TimerTask() {
      @Override
      public void run() {
        if (!isScreenOn(ctx)) {
          return; //Skip polling while the screen is off.
        }
        handler.post(getPlaylist);
      }
    }, 0, playlistInterval);
  }
  public void stopUpdating() {
    // A cancelled Timer cannot be rescheduled, so polling resumes only through a new startUpdating
    // call.
    if (stateTimer != null) {
      stateTimer.cancel();
    }
    if (playlistTimer != null) {
      playlistTimer.cancel();
    }
  }

  /**
   * Set to the normalized uri before the browse request completes, so it reflects the last
   * request, not the last response.
   */
  public static String currentBrowseUri = "";
  //endregion
  public void getBrowse(Context context, String uri, final BrowseListener listener) {
    //Ensures all internal browsing uris are normalized.
    if (uri.equals("file://") || uri.equals("file:/") || uri.equals("file:")) {
      uri = "file:///";
    }
    if (uri.endsWith(":")) {
      // Any other uri that ends in a colon gains one slash, e.g. "smb:" becomes "smb:/".
      uri += "/";
    }
    currentBrowseUri = uri;
    // Final copy so the anonymous callback can pass the normalized uri to parseDirectories.
    final String dir = uri;
    Volley.getVLCBrowseAsync(context, dir, pc, new ResponseListener() {
      @Override
      public void onSuccess(String response) {
        ArrayList<Directory> list = parseDirectories(dir, response);
        if (listener != null) {
          listener.onBrowse(list);
        }
      }
      @Override
      public void onError(VolleyError error) {
      }
    });
  }
  public void setVolume(int volume) {
    // Equal values are skipped, so subscribers to VolumeSetEvent see only real changes.
    if (!blockVolumeUpdates && this.volume != volume) {
      this.volume = volume;
      EventBus.getDefault().post(new VolumeSetEvent(volume));
    }
  }
  public void setState(String state) {
    // The null check covers the first status; the notification buttons refresh only when the state
    // string changes.
    if (this.state == null || !this.state.equals(state)) {
      this.state = state;
      NotificationProvider.updateNotificationButtons(Instance);
    }
  }
  public boolean isPaused() {
    // Any other state string, including the "" default from fromJSON, makes isPaused, isStopped
    // and isPlaying all false.
    return "paused".equals(state);
  }
  public boolean isStopped() {
    return "stopped".equals(state);
  }
  public boolean isPlaying() {
    return "playing".equals(state);
  }
  private void setPosition(double pos) {
    // Compared with the previously stored position, which is overwritten on every call.
    Boolean update = Math.abs(pos - position) >= MIN_NOTIFICATION_PROGRESS_CHANGE;
    position = pos;
    if (update) {
      NotificationProvider.updateMediaControls();
    }
  }

  private void setFilename(String filename) {
    if (this.filename == null || !this.filename.equals(filename)) {
      this.filename = filename;
      NotificationProvider.updateNotificationButtons(Instance);
    }
  }

  public CharSequence[] getSubtitleNames() {
    ArrayList<CharSequence> subtitles = new ArrayList<>();
    // Names keep the order of the subtitle list, so an index chosen from the returned array
    // selects the matching Subtitle.
    for (Subtitle subtitle : this.subtitles) {
      subtitles.add(subtitle.getName());
    }
    return subtitles.toArray(new CharSequence[subtitles.size()]);
  }
  //region <Parsing>
  //Parses a playlist JSON response into a flat list of tracks
  public ArrayList<Track> parsePlaylist(String JSONString, boolean isV3) {
    // When this preference is on, the children of every top-level node are read, not only the node
    // matching myFilter.
    boolean discoverLibs = Prefs.getBooleanPref(context, FragmentSettings.PREFERENCE_SHOW_LIBRARIES, false);
    ArrayList<Track> playlist = new ArrayList<>();
    try {
      // The top-level child whose id equals this string is the one read when libraries are not
      // shown.
      final String myFilter = isV3 ? "1" : "2";
      JSONObject json = new JSONObject(JSONString);
      JSONArray typelessChildren = json.getJSONArray("children");
      for (int j = 0; j < typelessChildren.length(); j++) {
        JSONObject typelessChild = typelessChildren.getJSONObject(j);
        String id = typelessChild.optString("id");
        if (myFilter.equals(id) || discoverLibs) {
          JSONArray children = typelessChild.getJSONArray("children");
          for (int i = 0; i < children.length(); i++) {
            // parseMediaLib appends to the list it is given and returns that same list.
            playlist = parseMediaLib(children.getJSONObject(i), playlist);
          }
        }
      }
    } catch (JSONException ignored) {}
    // Stored even after a failed parse, replacing the previous playlist with an empty or partial
    // one.
    this.playlist = playlist;
    return playlist;
  }
  /**
   * Walks the tree depth-first, adding each "leaf" as a Track in document order; nodes without
   * children and any other type are skipped.
   */
  public static ArrayList<Track> parseMediaLib(JSONObject track, ArrayList<Track> playlist) throws JSONException {
    String type = track.optString("type", "");
    if (type.equals("leaf")) {
      playlist.add(Track.fromJSON(track));
    } else if (type.equals("node") && track.has("children")) {
      JSONArray children = track.getJSONArray("children");
      for (int i = 0; i < children.length(); i++) {
        playlist = parseMediaLib(children.getJSONObject(i), playlist);
      }
    }
    return playlist;
  }
  private static ArrayList<Directory> parseDirectories(String dir, String JSONString) {
    ArrayList<Directory> results = new ArrayList<>();
    try {
      JSONObject json = new JSONObject(JSONString);
      JSONArray JSONResults = json.getJSONArray("element");
      if (JSONResults.length() == 0) {
        Directory upDir = new Directory(dir + "/..");
        upDir.type = "dir";
        upDir.path = dir + "/..";
        upDir.name = "..";
        results.add(upDir);
      }
      for (int j = 0; j < JSONResults.length(); j++) {
        results.add(Directory.fromJSON(JSONResults.getJSONObject(j)));
      }
    } catch (JSONException ignored) {}
    return results;
  }

  public static Player fromJSON(Context context, ComputerEntry pc, JSONObject obj) {
    // A new Player made here is not assigned to Instance; getState assigns the result itself.
    final Player player = Instance == null ? new Player(context, pc) : Instance;
    player.setFullscreen(obj.optBoolean("fullscreen", false));
    player.setTime(obj.optInt("time", 0));
    // setVolume, setState, setPosition and setFilename can trigger notification or EventBus
    // updates, while the other setters only store values.
    player.setVolume(obj.optInt("volume", 0));
    player.setLength(obj.optInt("length", 0));
    player.setRandom(obj.optBoolean("random", false));
    player.setState(obj.optString("state", ""));
    player.setLoop(obj.optBoolean("loop", false));
    player.setVersion(obj.optString("version", ""));
    player.setPosition(obj.optDouble("position", 0));
    player.setRepeat(obj.optBoolean("repeat", false));
    player.setCurrentplid(obj.optInt("currentplid", 0));
    JSONObject json = obj.optJSONObject("information");
    // Each level is optional; when one is missing, subtitles, filename and title keep their
    // previous values.
    if (json != null) {
      json = json.optJSONObject("category");
      if (json != null) {
        // Subtitles are set from the category object before the meta lookup, so they update even
        // when meta is absent.
        player.setSubtitles(SubtitleParser.Companion.parseSubtitles(context, json));
        json = json.optJSONObject("meta");
        if (json != null) {
          player.setFilename(json.optString("filename", ""));
          player.setTitle(json.optString("title", ""));
        }
      }
    }
    return player;
  }
  //endregion
  private Context getContext() {
    return context;
  }
  //region <Setters>
  private void setCurrentplid(int currentplid) {
    this.currentplid = currentplid;
  }

  private void setFullscreen(boolean fullscreen) {
    this.fullscreen = fullscreen;
  }

  private void setLength(int length) {
    this.length = length;
  }

  private void setLoop(boolean loop) {
    this.loop = loop;
  }

  private void setRandom(boolean random) {
    this.random = random;
  }

  private void setRepeat(boolean repeat) {
    this.repeat = repeat;
  }

  private void setSubtitles(ArrayList<Subtitle> subtitles) {
    this.subtitles = subtitles;
  }

  private void setTime(int time) {
    this.time = time;
  }

  private void setTitle(String title) {
    this.title = title;
  }

  private void setVersion(String version) {
    this.version = version;
  }
  //endregion
  //region <Misc>
  public static class Track {
    private int id;
    private String name;
    private String type;
    private String uri;
    public String getName() {
      // Rewrites the stored name, so every later call also sees "/"; fromJSON defaults name to ""
      // so it is not null after parsing.
      if (name.equals("..")) {
        name = "/";
      }
      return this.name;
    }
    public static Track fromJSON(JSONObject obj) {
      Track t = new Track();
      t.setType(obj.optString("type", ""));
      t.setName(obj.optString("name", ""));
      t.setId(obj.optInt("id", 0));
      // optString without a default yields "" when the key is missing.
      t.setUri(obj.optString("uri"));
      return t;
    }
    public int getId() {
      return id;
    }
    public String getType() {
      return type;
    }
    public String getUri() {
      return uri;
    }
    public void setId(int id) {
      this.id = id;
    }
    public void setName(String name) {
      this.name = name;
    }
    public void setType(String type) {
      this.type = type;
    }
    public void setUri(String uri) {
      this.uri = uri;
    }
  }
  public static class Directory {
    /**
     * Matched case-insensitively against getExtension; "rm" is in both the audio and the video
     * list, so an .rm file counts as both.
     */
    public static final String[] SUPPORTED_AUDIO_EXTENSIONS = new String[] {
        "aa", "aac", "aiff", "amr", "cue", "flac", "ogg", "midi",
        "m4a", "mka", "mp3", "mp2", "ra", "ram", "rm", "tta",
        "wav", "wma"};
    public static final String[] SUPPORTED_VIDEO_EXTENSIONS = new String[] {
        "3gp", "asx", "avi", "bsf", "divx", "dvr-ms", "enc", "f4v", "flv",
        "m2t", "m2ts", "m2v", "m4b", "m4v", "mp4", "mkv", "mod", "mov",
        "mpg", "mpeg", "mts", "ogm", "rar", "rec", "rm", "rmvb",
        "trp", "ts", "vdr", "vob", "webm", "wmv", "wtv", "xvid"};
    public static final String[] SUPPORTED_PLAYLIST_EXTENSION = new String[] {
        "m3u", "m3u8", "pls", "xspf"};
    public static final String[] SUPPORTED_DISK_EXTENSION = new String[] {
        "iso"};
    public static final String[] SUPPORTED_STREAM_EXTENSION = new String[] {
        "strm"};
    private static final String JSON_NAME = "name";
    private static final String JSON_MODE = "mode";
    private static final String JSON_PATH = "path";
    private static final String JSON_UID = "uid";
    private static final String JSON_GID = "gid";
    private static final String JSON_SIZE = "size";
    private static final String JSON_URI = "uri";
    private static final String JSON_TYPE = "type";
    private int gid;
    private int mode;
    public String name;
    private String path;
    private int size;
    private String type;
    private int uid;
    private String uri;

    public boolean isDisk() {
      return checkForExtension(getExtension(), SUPPORTED_DISK_EXTENSION);
    }

    public boolean isStream() {
      return checkForExtension(getExtension(), SUPPORTED_STREAM_EXTENSION);
    }

    /**
     * Used for the synthetic ".." entry built by parseDirectories.
     */
    public Directory(String uri) {
      this.uri = uri;
    }
    public Directory() {
    }
    /**
     * Prefers the name derived from the uri; the server name is used only when the uri's last part
     * is "..", and a ".." entry whose path also ends in ".." keeps "..". The DVD and Blu-ray
     * entries keep the label they were given.
     */
    public String getName() {
      if (uri == null) {
        return "";
      }
      String n = BrowseUtils.name(uri);
      // This is the case of the synthetic ".." entry from parseDirectories, whose name is ".." and
      // whose path ends in "..".
      if (name != null && path != null &&
          name.equals("..") &&
          path.endsWith("..")) {
        return "..";
      }
      if (!n.equals("..") && !isDvd() && !isBluRay()) {
        return n;
      }
      if (name == null) {
        return "";
      }
      return name;
    }

    public String getNormalisedName() {
      return BrowseUtils.name(uri);
    }

    public String getUri() {
      if (uri != null) {
        // Writes the rewritten value back into the field, so cleanUri and later calls see it;
        // replace changes every occurrence in the string, not only the leading one.
        while (uri.startsWith("file:/..")) {
          uri = uri.replace("file:/..", "file:///");
        }
      }
      return uri;
    }

    public String cleanUri() {
      if (uri == null) {
        return null;
      }
      return BrowseUtils.cleanUri(uri);
    }
    public String normalisedUri() {
      return BrowseUtils.normalizedUri(uri);
    }

    public String getDisplayPath() {
      return BrowseUtils.displayPath(normalisedUri());
    }

    public boolean isDirectory() {
      return "dir".equals(type);
    }

    public boolean isSupported() {
      return !"unknown".equals(type);
    }

    /**
     * DVD and Blu-ray types return pseudo-extensions; otherwise it is the text after the last dot
     * of name, e.g. "clip.MP4" gives "MP4", and a name without a dot is returned whole.
     */
    public String getExtension() {
      if (type == null) {
        return "";
      }
      if (type.equals("dvd")) {
        return "dvd";
      } else if (type.equals("blu-ray")) {
        return "blu-ray";
      }
      return name.substring(name.lastIndexOf('.') + 1, name.length());
    }

    public boolean isAudio() {
      return checkForExtension(getExtension(), SUPPORTED_AUDIO_EXTENSIONS);
    }

    public boolean isVideo() {
      return checkForExtension(getExtension(), SUPPORTED_VIDEO_EXTENSIONS);
    }

    public boolean isPlaylist() {
      return checkForExtension(getExtension(), SUPPORTED_PLAYLIST_EXTENSION);
    }

    public boolean isDvd() {
      return "dvd".equals(type);
    }

    public boolean isBluRay() {
      return "blu-ray".equals(type);
    }

    public boolean isPlayable() {
      // True when any one check passes.
      return isAudio() || isVideo() || isPlaylist() || isDvd() || isBluRay() || isDisk() || isStream();
    }

    private boolean checkForExtension(String foundExtension, String[] acceptedExtensions) {
      for (String extension : acceptedExtensions) {
        if (extension.equalsIgnoreCase(foundExtension)) {
          return true;
        }
      }
      return false;
    }

    public static Directory fromJSON(JSONObject obj) {
      Directory d = new Directory();
      // Missing keys default to "" or 0; a type of "" still counts as supported, since isSupported
      // rejects only "unknown".
      d.setName(obj.optString(JSON_NAME, ""));
      d.setType(obj.optString(JSON_TYPE, ""));
      d.setPath(obj.optString(JSON_PATH, ""));
      d.setUid(obj.optInt(JSON_UID, 0));
      d.setGid(obj.optInt(JSON_GID, 0));
      d.setMode(obj.optInt(JSON_MODE, 0));
      d.setUri(obj.optString(JSON_URI, ""));
      d.setSize(obj.optInt(JSON_SIZE, 0));
      return d;
    }

    public JSONObject toJSON() throws JSONException {
      JSONObject json = new JSONObject();
      // Writes the derived getName and getUri values and omits path, so fromJSON on this output
      // leaves path as "".
      json.put(JSON_TYPE, this.getType());
      json.put(JSON_NAME, this.getName());
      json.put(JSON_URI, this.getUri());
      json.put(JSON_UID, this.getUid());
      json.put(JSON_GID, this.getGid());
      json.put(JSON_MODE, this.getMode());
      json.put(JSON_SIZE, this.getSize());
      return json;
    }

    public int getGid() {
      return gid;
    }
    public int getMode() {
      return mode;
    }
    public String getPath() {
      return path;
    }
    public int getSize() {
      return size;
    }
    public String getType() {
      return type;
    }
    public int getUid() {
      return uid;
    }

    public void setGid(int gid) {
      this.gid = gid;
    }
    public void setMode(int mode) {
      this.mode = mode;
    }
    public void setName(String name) {
      this.name = name;
    }
    public void setPath(String path) {
      this.path = path;
    }
    public void setSize(int size) {
      this.size = size;
    }
    public void setType(String type) {
      this.type = type;
    }
    public void setUid(int uid) {
      this.uid = uid;
    }
    public void setUri(String uri) {
      this.uri = uri;
    }

  }
  //endregion
}
