/*
 * Callback that receives each decoded Metadata item from the renderer.
 */
package app.metadata;

import androidx.media3.common.Metadata;

public interface MetadataListener {
  void onMetadata(Metadata metadata);
}
