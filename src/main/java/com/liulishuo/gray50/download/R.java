package com.liulishuo.gray50.download;

public final class R {
  private R() {
  }

  public static final class id {
    public static final int progressBar = 2131362425;
    
    private id() {
    }
  }

  public static final class layout {
    public static final int default_progress = 2131558479;
    
    private layout() {
    }
  }

  public static final class xml {
    public static final int canary_provider_paths = 2132017152;
    
    private xml() {
    }
  }
}
