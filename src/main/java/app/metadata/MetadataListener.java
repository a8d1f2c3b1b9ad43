package app.metadata;

import media.PointerInputEventData;

public interface MetadataListener {
  /**
   * Called once for each flattened metadata item that the renderer releases.
   */
  void onMetadata(PointerInputEventData metadata);
}
