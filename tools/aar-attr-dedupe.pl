#!/usr/bin/perl
# aapt v1 refuses an enum/flags attr that two AARs both declare at top level ("already defined with
# incompatible format"; media3-ui and exoplayer-ui share theirs). Keeps the first declaration (in the
# order of the res dirs given) and turns each later one into a bare <attr name="x"/>. Edits in place.
use strict; use warnings;
my %seen;
for my $res (@ARGV) {
  for my $f (glob("$res/values/*.xml")) {
    open my $in, '<', $f or die "$f: $!"; local $/; my $s = <$in>; close $in;
    my $o = $s;
    $s =~ s{<attr\s+([^>]*?)name="([^":]+)"([^>/]*)>(.*?)</attr>}{
      my ($pre, $n, $post, $body) = ($1, $2, $3, $4);
      if ($body =~ /<(?:enum|flag)\b/ && $seen{$n}++) { qq{<attr name="$n"/>} } else { qq{<attr ${pre}name="$n"$post>$body</attr>} }
    }gse;
    if ($s ne $o) { open my $out, '>', $f or die "$f: $!"; print $out $s; close $out; }
  }
}
