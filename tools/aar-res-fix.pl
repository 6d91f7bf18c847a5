#!/usr/bin/perl
# Rewrites AAR res/ XML written for aapt2 into what Debian's aapt (v1, Android 10) accepts.
# usage: aar-res-fix.pl RESDIR...   (edits the files in place; run it on copies)
#  1. <id name="x"/>                      -> <item type="id" name="x"/>
#  2. <attr format=".." name="android:x"/> -> <attr name="android:x"/>  (v1: "has already been defined")
#  3. "@id/x" in layouts, menus, xml/ ... -> "@+id/x" (v1 fails on ids that are only defined further down)
#  4. <dimen name="x">30%</dimen>      -> <item name="x" type="dimen">30%</item> (v1: "Fraction types not allowed");
#     <dimen name="x">4</dimen>        -> <item name="x" type="dimen" format="float">4</item> (v1: "Integer types not allowed")
#  4b. <attr format="enum|flags" name="x"> -> <attr name="x"> (v1: the same enum in two AARs is "incompatible")
#  5. <macro name="m">v</macro> (aapt2 of Android 12+) -> removed; every @macro/m -> v
#  6. inline <aapt:attr name="android:animation|drawable">...</aapt:attr> (aapt2 only) -> a file of its own
#     (animator/NAME__aaptN.xml, drawable/NAME__aaptN.xml) and the attribute on the parent element
use strict; use warnings; use File::Find; use File::Basename qw(basename dirname); use File::Path qw(make_path);
my @files; find(sub { push @files, $File::Find::name if /\.xml$/ }, @ARGV);
my %macro;
for my $f (grep { m{/values[^/]*/[^/]+\.xml$} } @files) {
  open my $in, '<', $f or die "$f: $!"; local $/; my $s = <$in>; close $in;
  while ($s =~ m{<macro\s+name="([^"]+)"\s*>(.*?)</macro>}gs) { $macro{$1} = $2; }
}
for (1..5) { for my $k (keys %macro) { $macro{$k} =~ s{\@macro/([A-Za-z0-9_.]+)}{exists $macro{$1} ? $macro{$1} : "\@macro/$1"}ge; } }
for my $f (@files) {
  open my $in, '<', $f or die "$f: $!"; local $/; my $s = <$in>; close $in;
  my $o = $s;
  $s =~ s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
  $s =~ s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
  $s =~ s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;
  $s =~ s{<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+)\s*</dimen>}{<item name="$1" type="dimen" format="float">$2</item>}g;
  $s =~ s{<attr\s+format="(?:enum|flags)"\s+name="([^"]+)"\s*>}{<attr name="$1">}g;
  $s =~ s{[ \t]*<macro\s+name="[^"]+"\s*>.*?</macro>\s*?\n?}{}gs;
  $s =~ s{<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%p?)\s*</dimen>}{<item name="$1" type="dimen">$2</item>}g;
  $s =~ s{"\@id/}{"\@+id/}g unless $f =~ m{/values[^/]*/[^/]+\.xml$};
  $s =~ s{\@macro/([A-Za-z0-9_.]+)}{exists $macro{$1} ? $macro{$1} : die "$f: unknown macro $1\n"}ge;
  if ($s ne $o) { open my $out, '>', $f or die "$f: $!"; print $out $s; close $out; }
}

sub slurp { my $f = shift; open my $in, '<', $f or die "$f: $!"; local $/; my $s = <$in>; close $in; $s }
sub spew { my ($f, $s) = @_; open my $o, '>', $f or die "$f: $!"; print $o $s; close $o; }
my @queue = grep { !m{/values[^/]*/} && slurp($_) =~ /<aapt:attr\b/ } @files;
while (my $f = shift @queue) {
  my $s = slurp($f);
  my $dir = dirname($f); my $res = dirname($dir); my $base = basename($f, '.xml');
  my ($qual) = basename($dir) =~ /^[a-z]+(-.*)?$/; $qual //= '';
  $s =~ s/<!--.*?-->//gs;
  my %ns = $s =~ /\b(xmlns:\w+)="([^"]*)"/g;
  my $n = 0;
  while ($s =~ /<aapt:attr\b/) {
    my @tok = split /(<[^>]*>)/, $s;
    my (@stack, $start, $end, $parent, $attr);
    for my $i (0 .. $#tok) {
      my $t = $tok[$i];
      next unless $t =~ /^<[^?!]/;
      if ($t =~ m{^</}) { my $open = pop @stack; if (defined $start && $open == $start) { $end = $i; last; } next; }
      if (!defined $start && $t =~ /^<aapt:attr\s+name="([^"]+)"/) { ($start, $attr, $parent) = ($i, $1, $stack[-1]); }
      push @stack, $i unless $t =~ m{/>$};
    }
    die "$f: unbalanced <aapt:attr>\n" unless defined $end && defined $parent;
    my $type = $attr =~ /animation$/ ? 'animator' : $attr =~ /interpolator$/ ? 'interpolator'
             : $attr =~ /(?:color|Color|tint)$/ ? 'color' : 'drawable';
    my $name = "${base}__aapt" . $n++;
    my $body = join '', @tok[$start + 1 .. $end - 1];
    $body =~ s/^\s+|\s+$//g;
    my $decl = join ' ', map { "$_=\"$ns{$_}\"" } grep { $body !~ /\b$_=/ } sort keys %ns;
    $body =~ s{^<([\w:.-]+)}{<$1 $decl};
    make_path("$res/$type$qual");
    spew("$res/$type$qual/$name.xml", qq{<?xml version="1.0" encoding="utf-8"?>\n$body\n});
    push @queue, "$res/$type$qual/$name.xml" if $body =~ /<aapt:attr\b/;
    splice @tok, $start, $end - $start + 1, '';
    $tok[$parent] =~ s{^<([\w:.-]+)}{<$1 $attr="\@$type/$name"};
    $s = join '', @tok;
  }
  spew($f, $s);
}
