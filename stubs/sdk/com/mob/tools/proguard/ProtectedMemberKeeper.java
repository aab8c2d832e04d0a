// Stand-in for Mob's com.mob.tools.proguard.ProtectedMemberKeeper: a marker interface (it tells
// Mob's obfuscation rules to keep protected members); it has no members.
package com.mob.tools.proguard;

public interface ProtectedMemberKeeper {
}
