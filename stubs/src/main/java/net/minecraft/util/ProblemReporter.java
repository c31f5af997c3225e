// Stand-in for the host: sink for serialization problems.
package net.minecraft.util;

public interface ProblemReporter {
    class Collector implements ProblemReporter {
    }
}
