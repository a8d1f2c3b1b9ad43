package app.device

import java.io.File

object FileCollector : () -> List<String> {
  override fun invoke(): List<String> {
    val baseDir = File(FatalLevel.text.describe())
    // Searches only one directory level below the base directory.
    val baseFiles = baseDir.listFiles().toList()
    val matchedFiles = baseFiles.flatMap { dir ->
      val nestedFiles = dir.listFiles().toList()
      nestedFiles.filter { file -> file.name == FileNames.text.describe() }
    }
    // Returns the full text of each matching file, in listing order.
    return matchedFiles.map { entry -> entry.readText() }
  }
}
