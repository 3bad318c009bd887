/* Stand-in for DLTK (not served as a bundle): the build path is kept in the project's .buildpath
 * file, one "kind path" line an entry. */
package org.eclipse.dltk.core;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

public class DLTKCore {

	public static IBuildpathEntry newSourceEntry(IPath path) {
		return new Entry(IBuildpathEntry.BPE_SOURCE, path);
	}

	public static IBuildpathEntry newContainerEntry(IPath path) {
		return new Entry(IBuildpathEntry.BPE_CONTAINER, path);
	}

	public static IScriptProject create(IProject project) {
		return new ScriptProject(project.getFile(".buildpath"));
	}

	private static class Entry implements IBuildpathEntry {
		private final int kind;
		private final IPath path;

		Entry(int kind, IPath path) {
			this.kind = kind;
			this.path = path;
		}

		public int getEntryKind() {
			return kind;
		}

		public IPath getPath() {
			return path;
		}
	}

	private static class ScriptProject implements IScriptProject {
		private final IFile file;

		ScriptProject(IFile file) {
			this.file = file;
		}

		/**
		 * In this stub, .buildpath is plain text with one "kind path" line per entry, and lines
		 * without a space are skipped. DLTK itself keeps the build path in .buildpath as XML
		 * entries.
		 */
		public IBuildpathEntry[] getRawBuildpath() throws CoreException {
			List<IBuildpathEntry> entries = new ArrayList<IBuildpathEntry>();
			if (file.exists()) {
				try (InputStream in = file.getContents(true)) {
					for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8)
							.split("\n")) {
						String[] parts = line.split(" ", 2);
						if (parts.length == 2) {
							entries.add(new Entry(Integer.parseInt(parts[0]), new Path(parts[1])));
						}
					}
				} catch (IOException e) {
					throw new CoreException(new Status(IStatus.ERROR, "org.eclipse.dltk.core",
							e.getMessage(), e));
				}
			}
			return entries.toArray(new IBuildpathEntry[entries.size()]);
		}

		public void setRawBuildpath(IBuildpathEntry[] entries, IProgressMonitor monitor)
				throws CoreException {
			StringBuilder text = new StringBuilder();
			for (IBuildpathEntry entry : entries) {
				text.append(text.length() == 0 ? "" : "\n").append(entry.getEntryKind())
						.append(' ').append(entry.getPath());
			}
			InputStream in = new ByteArrayInputStream(text.toString().getBytes(StandardCharsets.UTF_8));
			if (file.exists()) {
				file.setContents(in, true, false, monitor);
			} else {
				file.create(in, true, monitor);
			}
		}
	}
}
