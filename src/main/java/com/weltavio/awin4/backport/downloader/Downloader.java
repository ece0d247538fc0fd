/*
 * Runs a background thread that keeps a local copy of a server-side contents index, plus every
 * pixmap it lists, up to date. The thread steps a state machine every 10 ms, and libGDX network
 * callbacks, which run on another thread, move the waiting states forward. Both threads share
 * `state` only through the synchronized `setState`/`state()`. Local contents are loaded in the
 * constructor. `start()` launches the loop, which ends by setting NOP. `isValid()` is meaningful
 * only after that.
 */
package com.weltavio.awin4.backport.downloader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net.HttpRequest;
import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.weltavio.awin4.common.util.SystemUtil;

public class Downloader implements Runnable, HttpResponseListener {  
  /**
   * STARTUP, LOAD_CONTENTS, LOAD_PIXMAP and RELOAD are handled by the loop and pass to a WAIT
   * state. WAIT_CONTENTS and WAIT_PIXMAP are left by an HTTP callback or a timeout, and
   * WAIT_RELOAD by the pause expiring. READY ends the loop, and NOP means no thread is running.
   */
  enum DownloadState {
    NOP, STARTUP, LOAD_CONTENTS, WAIT_CONTENTS, LOAD_PIXMAP, WAIT_PIXMAP, RELOAD, WAIT_RELOAD, READY
  }
  
  /**
   * Compared with `timeSinceAccess()/1000`, so contents untouched for 604800 seconds (one week)
   * are fetched again.
   */
  public static final long ACCESS_PERIODS = 7*86400; // Sekunden
  /**
   * The WAIT states compare elapsed milliseconds against 1000*60 = 60000.
   */
  public static final long DOWNLOAD_TIMEOUT = 60*1;  // Sekunden
  public static final long FOREGROUND_PAUSE_TIME = 5; // Sekunden
  public static final long BACKGROUND_PAUSE_TIME = 5*60; // Sekunden
  
  private Thread thread = null;
  private HttpRequest httpRequest = null;
  private Contents contents = null;
  private DownloadState state = null;
  private String programVersion = null;
  private String localDir = null;
  private String contentsURL = null;
  private String contentsFile = null;
  /**
   * Holds milliseconds for WAIT_RELOAD: 300000 in background mode and 5000 in foreground mode.
   */
  private float pauseTime = 0;
  private int reloadCnt = 0;
  
  /**
   * Also read by processContents, which accepts valid local contents in place of an invalid server
   * index only in foreground mode.
   */
  private boolean foreground = false;
  
  
  public Downloader(String localDirectory, String serverContentsFile, String serverContentsURL, String versionCode) {  
    setState(DownloadState.NOP);
    
    this.localDir = localDirectory;
    this.contentsFile = serverContentsFile;
    this.contentsURL = serverContentsURL;
    this.programVersion = versionCode;

    // Loaded before any thread exists, so that STARTUP can decide whether a download is needed at
    // all.
    contents = Contents.load(localDirectory+serverContentsFile, versionCode);
    // A new downloader starts with the long background retry pause.
    setBackgroundLoading();
    Gdx.app.debug(getClass().getSimpleName(), "LD="+localDirectory+" LF="+serverContentsFile+" URL="+serverContentsURL);
  }

  private synchronized void setState(DownloadState s) {
    state = s;
  }
  
  public String directory() { return localDir; }
  public synchronized DownloadState state() { return state; }

  public synchronized void setBackgroundLoading() { 
    pauseTime = 1000.0f*BACKGROUND_PAUSE_TIME;
    foreground = false;
  }
  
  public synchronized void setForegroundLoading() { 
    pauseTime = 1000.0f*FOREGROUND_PAUSE_TIME;
    foreground = true;
  }

  
  public synchronized boolean isRunning() { return state != DownloadState.NOP; }
  /**
   * Checks index and pixmap validity only after the loop has ended.
   */
  public synchronized boolean isValid() { return !isRunning() && contents.indexValid() && contents.pixmapValid(); }
  public synchronized int reloadCount() { return reloadCnt; }
  
  /**
   * Returns false, and starts nothing, unless the state is NOP.
   */
  public boolean start() {
    boolean rc = false;
    
    if (state() == DownloadState.NOP) { // only start if not running
      setState(DownloadState.STARTUP);
      
      // In NOP an earlier run has left its loop, so every start runs a new thread.
      thread = new Thread(this);
      thread.setDaemon(true); // the retry loop must not keep the JVM up after exit
      thread.start();
      
      rc = true;
    }
    
    return rc;
  }
  
  public void stop() {
    // Setting READY makes the loop exit on its next pass. The contents are then replaced by a new
    // Contents built from the version only, which is also written over the saved file.
    setState(DownloadState.READY);
    try {
      thread.join();
    } catch(InterruptedException e) {
    }
    
    contents = new Contents(programVersion);
    contents.save(localDir+contentsFile);  
  }
 
  public Contents contents() { return contents; }
  
  @Override
  public void run() {
    Gdx.app.debug(getClass().getSimpleName(), "Download thread started");
    long time = 0;
    boolean running = true;
    
    // Counts the RELOAD passes of this run only.
    reloadCnt = 0;
    do {
      switch(state()) {
      case STARTUP: // test if contents are required to be reloaded
        // Converted to seconds. For example, an age of 700000000 ms gives 700000 s, which is at
        // least 604800 and so forces LOAD_CONTENTS.
        long age = contents.timeSinceAccess() / 1000;
        boolean vm = contents.programVersionMatch();
        boolean vv = contents.indexValid();
        boolean vp = contents.pixmapValid();
        
        if (!vv || !vp || !vm || (age >= ACCESS_PERIODS)) 
          setState(DownloadState.LOAD_CONTENTS);
        else {
          Gdx.app.log(getClass().getSimpleName(), "Keep old contents version "+contents.data.version+" vm="+vm+" vv="+vv+" dt="+age+"/"+ACCESS_PERIODS);
          setState(DownloadState.READY);
        }
        break;
        
      case LOAD_CONTENTS:
        // Time is stamped before sending, so the WAIT state can measure the timeout.
        time = System.currentTimeMillis();
        // The state is set to WAIT before the request goes out, so a callback that arrives at once
        // finds WAIT_CONTENTS and is not ignored.
        setState(DownloadState.WAIT_CONTENTS);
        downloadURL(contentsURL);
        break;
        
      case WAIT_CONTENTS: 
        // For example, 60001 ms without a response moves to RELOAD. The `cancelled()` that follows
        // then sees RELOAD and leaves the state alone.
        if (System.currentTimeMillis()-time > 1000*DOWNLOAD_TIMEOUT) {
          Gdx.app.log(getClass().getSimpleName(), "Download timeout CONTENTS");
          setState(DownloadState.RELOAD);
          if (httpRequest != null)
            Gdx.net.cancelHttpRequest(httpRequest);
        }
        break;
        
      case LOAD_PIXMAP:
        time = System.currentTimeMillis();
        setState(DownloadState.WAIT_PIXMAP);
        // pixmapCounter is advanced and saved only after each stored file, so a later run resumes
        // at the first missing pixmap.
        int ic = contents.pixmapCounter;
        String url = contents.pixmapURL(ic);
        downloadURL(url);
        
        break;
        
      case WAIT_PIXMAP:
        if (System.currentTimeMillis()-time > 1000*DOWNLOAD_TIMEOUT) {
          Gdx.app.log(getClass().getSimpleName(), "Download timeout PIXMAP "+contents.pixmapCounter);
          setState(DownloadState.RELOAD);
          if (httpRequest != null)
            Gdx.net.cancelHttpRequest(httpRequest);
        }
        break;
        
      case RELOAD:
        time = System.currentTimeMillis();
        setState(DownloadState.WAIT_RELOAD);
        reloadCnt++;
        // Contents that are still valid are kept for the next attempt. Only invalid or
        // version-mismatched contents are reset.
        if (!contents.indexValid() || !contents.pixmapValid() || !contents.programVersionMatch()) {
          Gdx.app.debug(getClass().getSimpleName(), "New local contents created in RELOAD.");
          contents = new Contents(programVersion);
        }
        break;
        
      case WAIT_RELOAD:
        // pauseTime is in milliseconds, so the retry waits 5 s in foreground mode or 300 s in
        // background mode.
        if (System.currentTimeMillis()-time > pauseTime) {
          setState(DownloadState.LOAD_CONTENTS);
        }
        break;
       
      case READY:
        running = false;
        break;
         
      default:
        break;
      }
      
      // Sets the polling interval, so the WAIT states spin here in 10 ms steps.
      SystemUtil.sleep(10);
    } while (running);
    
    // Returning to NOP lets `start()` launch a fresh thread.
    setState(DownloadState.NOP);    
  }
  
  private void downloadURL(String url) {
    String method = "GET";
    String content = null;
    
    // The request is kept in a field so that a timeout in the loop can cancel it. Its response
    // comes back to this listener.
    httpRequest = new HttpRequest(method); 
    httpRequest.setUrl(url);
    httpRequest.setContent(content);
    
    Gdx.net.sendHttpRequest(httpRequest, this);
  }
  
  @Override
  public void handleHttpResponse(HttpResponse httpResponse) {
    int statusCode = httpResponse.getStatus().getStatusCode();
    
    // Read once, so a response is acted on only if its WAIT state is still current. A response
    // that arrives after a timeout finds RELOAD and is dropped.
    DownloadState state = state();
    
    if(statusCode != HttpStatus.SC_OK) {
      Gdx.app.log(getClass().getSimpleName(), "An error ocurred since statusCode is not OK ("+statusCode+")");
      if ((state == DownloadState.WAIT_CONTENTS) || (state == DownloadState.WAIT_PIXMAP)) 
        setState(DownloadState.RELOAD);
    } else {
      byte[] result = httpResponse.getResult();
      
      if (state == DownloadState.WAIT_CONTENTS) {
        // A result of -1 means error, 0 means keep the local contents, and 1 means new contents
        // were adopted and their pixmaps must be fetched.
        int cRes = processContents(result);
        
        if (cRes < 0)
          setState(DownloadState.RELOAD);
        else if (cRes == 0) {
          setState(DownloadState.READY);
          Gdx.app.log(getClass().getSimpleName(), "Checked local contents but still valid version "+contents.data.version);
        } else {
          Gdx.app.log(getClass().getSimpleName(), "Load new contents with version "+contents.data.version);
          setState(DownloadState.LOAD_PIXMAP);
        }
      }
      
      if (state == DownloadState.WAIT_PIXMAP) {
        // The file name is taken for the current counter, so each pixmap lands in its own file
        // under localDir.
        String filename = localDir+contents.pixmapFilename(contents.pixmapCounter);
        int prc = processPixmap(result, filename);
        
        if (prc < 0)
          setState(DownloadState.RELOAD);
        else {
          contents.pixmapCounter++;
          contents.save(localDir+contentsFile);
          // For example, with size 3 the third success raises the counter to 3 and moves to READY.
          if (contents.pixmapCounter < contents.size()) 
            setState(DownloadState.LOAD_PIXMAP);
          else
            setState(DownloadState.READY);        
        }
      }
    }
  }

  /**
   * Writes the bytes to a local file first and then decodes that file. The result is 1 only if a
   * Pixmap with non-zero width and height comes out, and -1 if decoding throws. The written file
   * remains either way.
   */
  private int processPixmap(byte[] data, String filename) {
    int rc = -1;
    
    try {
      FileHandle fh = Gdx.files.local(filename);
      fh.writeBytes(data, false);     
      Pixmap pm = new Pixmap(fh);
      if ((pm.getWidth() != 0) && (pm.getHeight() != 0)) {
        pm.dispose();
        rc = 1; // ok
      }
    } catch(GdxRuntimeException e) {
    }
    
    return rc;
  }
  
  private int processContents(byte[] data) {
    int rc = -1; // Error
    
    // The access time is stamped on the server copy, so that if it is adopted, its age is counted
    // from now.
    Contents webContents = new Contents(programVersion, data);
    webContents.updateAccess(); // Set current time
    if (!webContents.indexValid()) {
      // Web contents invalid -> test local contents
      Gdx.app.debug(getClass().getSimpleName(), "Web contents invalid "+foreground+" "+contents.indexValid()+" "+contents.pixmapValid()+" "+contents.programVersionMatch());
      contents.print();
      // The server index is invalid here. Result 0 needs foreground mode and fully valid local
      // contents, otherwise the result stays -1.
      if (foreground && contents.indexValid() && contents.pixmapValid() && contents.programVersionMatch())
        rc = 0; // valid
    } else if ((webContents.data.version <= contents.data.version) && contents.pixmapValid()) {
      rc = 0; // valid
    } else {
      // Newer contents replace the local copy and are saved at once, before any pixmap is fetched.
      contents = webContents;
      contents.save(localDir+contentsFile);
      rc = 1; // new contents data
    }
    
    return rc;
  }
  
  @Override
  public void failed(Throwable t) {
    // Affects only a pending request. It moves to RELOAD, like a non-OK status.
    DownloadState state = state();
    if ((state == DownloadState.WAIT_CONTENTS) || (state == DownloadState.WAIT_PIXMAP)) 
      setState(DownloadState.RELOAD);
  }

  @Override
  public void cancelled() {
    // Also reached after a timeout cancels the request, but by then the state is RELOAD and is
    // left unchanged.
    DownloadState state = state();
    if ((state == DownloadState.WAIT_CONTENTS) || (state == DownloadState.WAIT_PIXMAP)) 
      setState(DownloadState.RELOAD);
  }
  
  public int size() { return contents.size(); }

}
