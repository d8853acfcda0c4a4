/*
 * Starts a program built from OCaml modules running on the JVM through the OCaml-Java runtime
 * classes, and can be launched from the command line or from a scripting host. Each public entry
 * point builds a runner from a parameters resource, the given arguments and three standard
 * streams. It then registers the same twelve predefined exception names and starts the runner,
 * either plainly or with a map of bindings. The moduleMain override runs every linked module's
 * entry() in one fixed sequence: standard library, bigarray, unix, Unicode, zip, the application
 * modules in this package, compiler support, and finally the wrapper-generation modules.
 */
package pack;

import java.io.PrintStream;

import ocaml.compilers.Btype;
import ocaml.compilers.Clflags;
import ocaml.compilers.Cmi_format;
import ocaml.compilers.Config;
import ocaml.compilers.Consistbl;
import ocaml.compilers.Ctype;
import ocaml.compilers.Datarepr;
import ocaml.compilers.Env;
import ocaml.compilers.Ident;
import ocaml.compilers.Jclflags;
import ocaml.compilers.Jcompilenv;
import ocaml.compilers.Jconfig;
import ocaml.compilers.Location;
import ocaml.compilers.Longident;
import ocaml.compilers.Misc;
import ocaml.compilers.Path;
import ocaml.compilers.Predef;
import ocaml.compilers.Subst;
import ocaml.compilers.Tbl;
import ocaml.compilers.Types;
import ocaml.compilers.Warnings;
import ocaml.otherlibs.bigarray.Bigarray;
import ocaml.otherlibs.camomile.AvlTree;
import ocaml.otherlibs.camomile.Bitsvect;
import ocaml.otherlibs.camomile.Byte_labeled_dag;
import ocaml.otherlibs.camomile.Bytesvect;
import ocaml.otherlibs.camomile.CamomileDefaultConfig;
import ocaml.otherlibs.camomile.CamomileLibrary;
import ocaml.otherlibs.camomile.CamomileLibraryDefault;
import ocaml.otherlibs.camomile.CaseMap;
import ocaml.otherlibs.camomile.CharEncoding;
import ocaml.otherlibs.camomile.Charmap;
import ocaml.otherlibs.camomile.ConfigInt;
import ocaml.otherlibs.camomile.Database;
import ocaml.otherlibs.camomile.Hangul;
import ocaml.otherlibs.camomile.IMap;
import ocaml.otherlibs.camomile.ISet;
import ocaml.otherlibs.camomile.Locale;
import ocaml.otherlibs.camomile.OOChannel;
import ocaml.otherlibs.camomile.StringPrep;
import ocaml.otherlibs.camomile.StringPrep_data;
import ocaml.otherlibs.camomile.SubText;
import ocaml.otherlibs.camomile.Tbl31;
import ocaml.otherlibs.camomile.UCS4;
import ocaml.otherlibs.camomile.UChar;
import ocaml.otherlibs.camomile.UCharInfo;
import ocaml.otherlibs.camomile.UCharTbl;
import ocaml.otherlibs.camomile.UCol;
import ocaml.otherlibs.camomile.ULine;
import ocaml.otherlibs.camomile.UMap;
import ocaml.otherlibs.camomile.UNF;
import ocaml.otherlibs.camomile.UPervasives;
import ocaml.otherlibs.camomile.URe;
import ocaml.otherlibs.camomile.UReStr;
import ocaml.otherlibs.camomile.UReStrLexer;
import ocaml.otherlibs.camomile.UReStrParser;
import ocaml.otherlibs.camomile.USet;
import ocaml.otherlibs.camomile.UTF16;
import ocaml.otherlibs.camomile.UTF8;
import ocaml.otherlibs.camomile.UText;
import ocaml.otherlibs.camomile.UnicodeString;
import ocaml.otherlibs.camomile.Unidata;
import ocaml.otherlibs.camomile.Unimap;
import ocaml.otherlibs.camomile.XArray;
import ocaml.otherlibs.camomile.XString;
import ocaml.otherlibs.unix.Unix;
import ocaml.otherlibs.unix.UnixLabels;
import ocaml.otherlibs.zip.Zip;
import ocaml.otherlibs.zip.Zlib;
import ocaml.stdlib.Arg;
import ocaml.stdlib.Array;
import ocaml.stdlib.Buffer;
import ocaml.stdlib.Callback;
import ocaml.stdlib.CamlinternalLazy;
import ocaml.stdlib.CamlinternalOO;
import ocaml.stdlib.Char;
import ocaml.stdlib.Digest;
import ocaml.stdlib.Filename;
import ocaml.stdlib.Format;
import ocaml.stdlib.Hashtbl;
import ocaml.stdlib.Int32;
import ocaml.stdlib.Int64;
import ocaml.stdlib.Lexing;
import ocaml.stdlib.List;
import ocaml.stdlib.Map;
import ocaml.stdlib.Marshal;
import ocaml.stdlib.Nativeint;
import ocaml.stdlib.Obj;
import ocaml.stdlib.Parsing;
import ocaml.stdlib.Pervasives;
import ocaml.stdlib.Printexc;
import ocaml.stdlib.Printf;
import ocaml.stdlib.Queue;
import ocaml.stdlib.Random;
import ocaml.stdlib.Set;
import ocaml.stdlib.Sort;
import ocaml.stdlib.Stack;
import ocaml.stdlib.Stream;
import ocaml.stdlib.Sys;
import ocaml.stdlib.Weak;

import org.ocamljava.runtime.annotations.markers.EntryPoint;
import org.ocamljava.runtime.annotations.parameters.Parameters;
import org.ocamljava.runtime.kernel.AbstractNativeRunner;
import org.ocamljava.runtime.kernel.OCamlJavaException;
import org.ocamljava.runtime.parameters.NativeParameters;
import org.ocamljava.runtime.values.Value;

/**
 * The linkedClasses array lists exactly the modules whose entry() is called in moduleMain, in the
 * same order, so adding, removing or reordering a module means editing both places together;
 * standalone=true is passed straight to the runtime annotation.
 */
@EntryPoint(standalone=true,linkedClasses={"ocaml.stdlib.Pervasives","ocaml.stdlib.Array","ocaml.stdlib.List","ocaml.stdlib.Char","ocaml.stdlib.String","ocaml.stdlib.Sys","ocaml.stdlib.Sort","ocaml.stdlib.Marshal","ocaml.stdlib.Obj","ocaml.stdlib.Int32","ocaml.stdlib.Int64","ocaml.stdlib.Nativeint","ocaml.stdlib.Lexing","ocaml.stdlib.Parsing","ocaml.stdlib.Set","ocaml.stdlib.Map","ocaml.stdlib.Stack","ocaml.stdlib.Queue","ocaml.stdlib.CamlinternalLazy","ocaml.stdlib.Stream","ocaml.stdlib.Buffer","ocaml.stdlib.Printf","ocaml.stdlib.Arg","ocaml.stdlib.Printexc","ocaml.stdlib.Digest","ocaml.stdlib.Random","ocaml.stdlib.Hashtbl","ocaml.stdlib.Format","ocaml.stdlib.Callback","ocaml.stdlib.CamlinternalOO","ocaml.stdlib.Weak","ocaml.stdlib.Filename","ocaml.otherlibs.bigarray.Bigarray","ocaml.otherlibs.unix.Unix","ocaml.otherlibs.unix.UnixLabels","ocaml.otherlibs.camomile.UnicodeString","ocaml.otherlibs.camomile.ConfigInt","ocaml.otherlibs.camomile.Database","ocaml.otherlibs.camomile.CamomileDefaultConfig","ocaml.otherlibs.camomile.Bitsvect","ocaml.otherlibs.camomile.Bytesvect","ocaml.otherlibs.camomile.AvlTree","ocaml.otherlibs.camomile.ISet","ocaml.otherlibs.camomile.IMap","ocaml.otherlibs.camomile.Tbl31","ocaml.otherlibs.camomile.Byte_labeled_dag","ocaml.otherlibs.camomile.XArray","ocaml.otherlibs.camomile.OOChannel","ocaml.otherlibs.camomile.UChar","ocaml.otherlibs.camomile.USet","ocaml.otherlibs.camomile.UMap","ocaml.otherlibs.camomile.UCharTbl","ocaml.otherlibs.camomile.UText","ocaml.otherlibs.camomile.XString","ocaml.otherlibs.camomile.SubText","ocaml.otherlibs.camomile.ULine","ocaml.otherlibs.camomile.Locale","ocaml.otherlibs.camomile.Hangul","ocaml.otherlibs.camomile.Unidata","ocaml.otherlibs.camomile.Charmap","ocaml.otherlibs.camomile.Unimap","ocaml.otherlibs.camomile.CharEncoding","ocaml.otherlibs.camomile.UTF8","ocaml.otherlibs.camomile.UTF16","ocaml.otherlibs.camomile.UCS4","ocaml.otherlibs.camomile.UPervasives","ocaml.otherlibs.camomile.UCharInfo","ocaml.otherlibs.camomile.UNF","ocaml.otherlibs.camomile.UCol","ocaml.otherlibs.camomile.CaseMap","ocaml.otherlibs.camomile.URe","ocaml.otherlibs.camomile.UReStrParser","ocaml.otherlibs.camomile.UReStrLexer","ocaml.otherlibs.camomile.UReStr","ocaml.otherlibs.camomile.StringPrep_data","ocaml.otherlibs.camomile.StringPrep","ocaml.otherlibs.camomile.CamomileLibrary","ocaml.otherlibs.camomile.CamomileLibraryDefault","ocaml.otherlibs.zip.Zlib","ocaml.otherlibs.zip.Zip","pack.UCharImpl","pack.UTF8Impl","pack.UTF8BufferImpl","pack.UTF8LexerStateImpl","pack.Utils","pack.Version","pack.Consts","pack.AccessFlag","pack.Name","pack.Descriptor","pack.Reference","pack.ExtendableArray","pack.InputStream","pack.InvertibleArray","pack.OutputStream","pack.ConstantPool","pack.Annotation","pack.Bootstrap","pack.ByteCode","pack.Instruction","pack.Signature","pack.Attribute","pack.Field","pack.Method","pack.ClassTraversal","pack.ClassFile","pack.LdcConstraint","pack.ClassDefinition","pack.PackageDefinition","pack.ArchiveTraversal","pack.XML","pack.Graph","pack.ControlFlow","pack.PartialEvaluation","pack.Peephole","pack.ModuleDefinition","pack.ClassPath","pack.ClassLoader","pack.StackState","pack.Code","pack.Serialization","pack.Command","pack.UTF8LineReaderImpl","pack.UTF8LineWriterImpl","pack.LineUtils","pack.Lexer","pack.Assembler","pack.Assemble","pack.Lookup","pack.Disassembler","pack.Disassemble","pack.FlowPrinter","pack.Flow","pack.GraphPrinter","pack.JarGraph","pack.ClassPrinter","pack.Print","pack.CurrentVersion","pack.PrintVersion","pack.Predefined","pack.Manifest","pack.ArchiveBuilder","pack.BaristaLibrary","ocaml.compilers.Misc","ocaml.compilers.Tbl","ocaml.compilers.Config","ocaml.compilers.Clflags","ocaml.compilers.Warnings","ocaml.compilers.Consistbl","ocaml.compilers.Location","ocaml.compilers.Longident","ocaml.compilers.Ident","ocaml.compilers.Path","ocaml.compilers.Types","ocaml.compilers.Btype","ocaml.compilers.Subst","ocaml.compilers.Predef","ocaml.compilers.Datarepr","ocaml.compilers.Cmi_format","ocaml.compilers.Env","ocaml.compilers.Ctype","ocaml.compilers.Jclflags","ocaml.compilers.Jconfig","ocaml.compilers.Jcompilenv","pack.Args","pack.JavaAST","pack.Output","pack.State","pack.TypeInfo","pack.TypeParametersTable","pack.Wrap_common","pack.TypeMap","pack.Wrap_abstract","pack.Wrap_arrow","pack.Wrap_structure","pack.Wrap_class_type","pack.Wrap_exception","pack.Wrap_functor","pack.Wrap_module_type","pack.Wrap_record","pack.Wrap_value","pack.Wrap_variant","pack.Wrap","pack.Ocamlwrap"})
public final class ocamljavaMain extends AbstractNativeRunner {

	// The constructor is private, so runners are only created by the static entry points below or
	// by copy(). Those entry points build the NativeParameters with Parameters.fromStream from the
	// bundled parameters resource plus the caller's arguments and streams.
	private ocamljavaMain(final NativeParameters parameters) {
		// All parameter handling is left to AbstractNativeRunner; this class adds no state of its
		// own.
		super(parameters);
	}
	
	/**
	 * Creates a copy of a runner.
	 * @param other An original runner
	 */
	private ocamljavaMain(final ocamljavaMain other) {
		// State copying is delegated entirely to the base class constructor, so this class has no
		// fields that would need copying here.
		super(other);
	}

	// Overridden so that a copy is created as this concrete class, keeping the moduleMain override
	// below, rather than as some other AbstractNativeRunner.
	@Override
	public AbstractNativeRunner copy() {
		// Goes through the private copy constructor, so the new runner starts from whatever state
		// super(other) carries over from this one.
		return new ocamljavaMain(this);
	}

	// Each module is initialised by calling its static entry(). The call's value is stored in the
	// inherited result field, overwriting the previous one, and incrGlobalsInited() is then called
	// once. Because the increment comes only after entry() returns, a failure leaves the count at
	// the number of modules finished. For example, if List.entry() throws, only the Pervasives and
	// Array increments have happened in this method.
	@Override
	protected void moduleMain() {
		// Everything sits inside one try block so that any Throwable from a module's
		// initialisation, checked or not, is passed on through rethrow$ without being wrapped. The
		// method therefore needs no throws clause.
		try {
		// Pervasives is first in both this sequence and linkedClasses. Every later call overwrites
		// result, so after a full run it holds the value from Ocamlwrap.entry().
		result=Pervasives.entry();
		// Counts one more fully initialised module; this pairing of entry() then
		// incrGlobalsInited() is repeated for every module below.
		incrGlobalsInited();
		result=Array.entry();
		incrGlobalsInited();
		result=List.entry();
		incrGlobalsInited();
		result=Char.entry();
		incrGlobalsInited();
		// Written with its full name because plain String in this file must stay java.lang.String
		// for the String[] parameters of the entry points. Importing ocaml.stdlib.String would
		// shadow it.
		result=ocaml.stdlib.String.entry();
		incrGlobalsInited();
		result=Sys.entry();
		incrGlobalsInited();
		result=Sort.entry();
		incrGlobalsInited();
		result=Marshal.entry();
		incrGlobalsInited();
		result=Obj.entry();
		incrGlobalsInited();
		result=Int32.entry();
		incrGlobalsInited();
		result=Int64.entry();
		incrGlobalsInited();
		result=Nativeint.entry();
		incrGlobalsInited();
		result=Lexing.entry();
		incrGlobalsInited();
		result=Parsing.entry();
		incrGlobalsInited();
		result=Set.entry();
		incrGlobalsInited();
		result=Map.entry();
		incrGlobalsInited();
		result=Stack.entry();
		incrGlobalsInited();
		result=Queue.entry();
		incrGlobalsInited();
		result=CamlinternalLazy.entry();
		incrGlobalsInited();
		result=Stream.entry();
		incrGlobalsInited();
		result=Buffer.entry();
		incrGlobalsInited();
		result=Printf.entry();
		incrGlobalsInited();
		result=Arg.entry();
		incrGlobalsInited();
		result=Printexc.entry();
		incrGlobalsInited();
		result=Digest.entry();
		incrGlobalsInited();
		result=Random.entry();
		incrGlobalsInited();
		result=Hashtbl.entry();
		incrGlobalsInited();
		result=Format.entry();
		incrGlobalsInited();
		result=Callback.entry();
		incrGlobalsInited();
		result=CamlinternalOO.entry();
		incrGlobalsInited();
		result=Weak.entry();
		incrGlobalsInited();
		result=Filename.entry();
		incrGlobalsInited();
		// Standard library modules end with Filename; from here the other libraries start, with
		// Bigarray and then the two Unix modules.
		result=Bigarray.entry();
		incrGlobalsInited();
		result=Unix.entry();
		incrGlobalsInited();
		result=UnixLabels.entry();
		incrGlobalsInited();
		// The Unicode library modules run from UnicodeString through CamomileLibraryDefault, in
		// the same sequence as in linkedClasses.
		result=UnicodeString.entry();
		incrGlobalsInited();
		result=ConfigInt.entry();
		incrGlobalsInited();
		result=Database.entry();
		incrGlobalsInited();
		result=CamomileDefaultConfig.entry();
		incrGlobalsInited();
		result=Bitsvect.entry();
		incrGlobalsInited();
		result=Bytesvect.entry();
		incrGlobalsInited();
		result=AvlTree.entry();
		incrGlobalsInited();
		result=ISet.entry();
		incrGlobalsInited();
		result=IMap.entry();
		incrGlobalsInited();
		result=Tbl31.entry();
		incrGlobalsInited();
		result=Byte_labeled_dag.entry();
		incrGlobalsInited();
		result=XArray.entry();
		incrGlobalsInited();
		result=OOChannel.entry();
		incrGlobalsInited();
		result=UChar.entry();
		incrGlobalsInited();
		result=USet.entry();
		incrGlobalsInited();
		result=UMap.entry();
		incrGlobalsInited();
		result=UCharTbl.entry();
		incrGlobalsInited();
		result=UText.entry();
		incrGlobalsInited();
		result=XString.entry();
		incrGlobalsInited();
		result=SubText.entry();
		incrGlobalsInited();
		result=ULine.entry();
		incrGlobalsInited();
		result=Locale.entry();
		incrGlobalsInited();
		result=Hangul.entry();
		incrGlobalsInited();
		result=Unidata.entry();
		incrGlobalsInited();
		result=Charmap.entry();
		incrGlobalsInited();
		result=Unimap.entry();
		incrGlobalsInited();
		result=CharEncoding.entry();
		incrGlobalsInited();
		result=UTF8.entry();
		incrGlobalsInited();
		result=UTF16.entry();
		incrGlobalsInited();
		result=UCS4.entry();
		incrGlobalsInited();
		result=UPervasives.entry();
		incrGlobalsInited();
		result=UCharInfo.entry();
		incrGlobalsInited();
		result=UNF.entry();
		incrGlobalsInited();
		result=UCol.entry();
		incrGlobalsInited();
		result=CaseMap.entry();
		incrGlobalsInited();
		result=URe.entry();
		incrGlobalsInited();
		result=UReStrParser.entry();
		incrGlobalsInited();
		result=UReStrLexer.entry();
		incrGlobalsInited();
		result=UReStr.entry();
		incrGlobalsInited();
		result=StringPrep_data.entry();
		incrGlobalsInited();
		result=StringPrep.entry();
		incrGlobalsInited();
		result=CamomileLibrary.entry();
		incrGlobalsInited();
		result=CamomileLibraryDefault.entry();
		incrGlobalsInited();
		// Zlib is initialised before Zip, matching their order in linkedClasses.
		result=Zlib.entry();
		incrGlobalsInited();
		result=Zip.entry();
		incrGlobalsInited();
		// Modules from this package start here and continue through BaristaLibrary, before any of
		// the ocaml.compilers modules are initialised.
		result=UCharImpl.entry();
		incrGlobalsInited();
		result=UTF8Impl.entry();
		incrGlobalsInited();
		result=UTF8BufferImpl.entry();
		incrGlobalsInited();
		result=UTF8LexerStateImpl.entry();
		incrGlobalsInited();
		result=Utils.entry();
		incrGlobalsInited();
		result=Version.entry();
		incrGlobalsInited();
		result=Consts.entry();
		incrGlobalsInited();
		result=AccessFlag.entry();
		incrGlobalsInited();
		result=Name.entry();
		incrGlobalsInited();
		result=Descriptor.entry();
		incrGlobalsInited();
		result=Reference.entry();
		incrGlobalsInited();
		result=ExtendableArray.entry();
		incrGlobalsInited();
		result=InputStream.entry();
		incrGlobalsInited();
		result=InvertibleArray.entry();
		incrGlobalsInited();
		result=OutputStream.entry();
		incrGlobalsInited();
		result=ConstantPool.entry();
		incrGlobalsInited();
		result=Annotation.entry();
		incrGlobalsInited();
		result=Bootstrap.entry();
		incrGlobalsInited();
		result=ByteCode.entry();
		incrGlobalsInited();
		result=Instruction.entry();
		incrGlobalsInited();
		result=Signature.entry();
		incrGlobalsInited();
		result=Attribute.entry();
		incrGlobalsInited();
		result=Field.entry();
		incrGlobalsInited();
		result=Method.entry();
		incrGlobalsInited();
		result=ClassTraversal.entry();
		incrGlobalsInited();
		result=ClassFile.entry();
		incrGlobalsInited();
		result=LdcConstraint.entry();
		incrGlobalsInited();
		result=ClassDefinition.entry();
		incrGlobalsInited();
		result=PackageDefinition.entry();
		incrGlobalsInited();
		result=ArchiveTraversal.entry();
		incrGlobalsInited();
		result=XML.entry();
		incrGlobalsInited();
		result=Graph.entry();
		incrGlobalsInited();
		result=ControlFlow.entry();
		incrGlobalsInited();
		result=PartialEvaluation.entry();
		incrGlobalsInited();
		result=Peephole.entry();
		incrGlobalsInited();
		result=ModuleDefinition.entry();
		incrGlobalsInited();
		result=ClassPath.entry();
		incrGlobalsInited();
		result=ClassLoader.entry();
		incrGlobalsInited();
		result=StackState.entry();
		incrGlobalsInited();
		result=Code.entry();
		incrGlobalsInited();
		result=Serialization.entry();
		incrGlobalsInited();
		result=Command.entry();
		incrGlobalsInited();
		result=UTF8LineReaderImpl.entry();
		incrGlobalsInited();
		result=UTF8LineWriterImpl.entry();
		incrGlobalsInited();
		result=LineUtils.entry();
		incrGlobalsInited();
		result=Lexer.entry();
		incrGlobalsInited();
		result=Assembler.entry();
		incrGlobalsInited();
		result=Assemble.entry();
		incrGlobalsInited();
		result=Lookup.entry();
		incrGlobalsInited();
		result=Disassembler.entry();
		incrGlobalsInited();
		result=Disassemble.entry();
		incrGlobalsInited();
		result=FlowPrinter.entry();
		incrGlobalsInited();
		result=Flow.entry();
		incrGlobalsInited();
		result=GraphPrinter.entry();
		incrGlobalsInited();
		result=JarGraph.entry();
		incrGlobalsInited();
		result=ClassPrinter.entry();
		incrGlobalsInited();
		result=Print.entry();
		incrGlobalsInited();
		result=CurrentVersion.entry();
		incrGlobalsInited();
		result=PrintVersion.entry();
		incrGlobalsInited();
		result=Predefined.entry();
		incrGlobalsInited();
		result=Manifest.entry();
		incrGlobalsInited();
		result=ArchiveBuilder.entry();
		incrGlobalsInited();
		result=BaristaLibrary.entry();
		incrGlobalsInited();
		// The compiler support modules, Misc through Jcompilenv, are initialised after all the
		// package modules listed above and before Args and the other wrapper modules.
		result=Misc.entry();
		incrGlobalsInited();
		result=Tbl.entry();
		incrGlobalsInited();
		result=Config.entry();
		incrGlobalsInited();
		result=Clflags.entry();
		incrGlobalsInited();
		result=Warnings.entry();
		incrGlobalsInited();
		result=Consistbl.entry();
		incrGlobalsInited();
		result=Location.entry();
		incrGlobalsInited();
		result=Longident.entry();
		incrGlobalsInited();
		result=Ident.entry();
		incrGlobalsInited();
		result=Path.entry();
		incrGlobalsInited();
		result=Types.entry();
		incrGlobalsInited();
		result=Btype.entry();
		incrGlobalsInited();
		result=Subst.entry();
		incrGlobalsInited();
		result=Predef.entry();
		incrGlobalsInited();
		result=Datarepr.entry();
		incrGlobalsInited();
		result=Cmi_format.entry();
		incrGlobalsInited();
		result=Env.entry();
		incrGlobalsInited();
		result=Ctype.entry();
		incrGlobalsInited();
		result=Jclflags.entry();
		incrGlobalsInited();
		result=Jconfig.entry();
		incrGlobalsInited();
		result=Jcompilenv.entry();
		incrGlobalsInited();
		// The remaining package modules run last, ending with Ocamlwrap.
		result=Args.entry();
		incrGlobalsInited();
		result=JavaAST.entry();
		incrGlobalsInited();
		result=Output.entry();
		incrGlobalsInited();
		result=State.entry();
		incrGlobalsInited();
		result=TypeInfo.entry();
		incrGlobalsInited();
		result=TypeParametersTable.entry();
		incrGlobalsInited();
		result=Wrap_common.entry();
		incrGlobalsInited();
		result=TypeMap.entry();
		incrGlobalsInited();
		result=Wrap_abstract.entry();
		incrGlobalsInited();
		result=Wrap_arrow.entry();
		incrGlobalsInited();
		result=Wrap_structure.entry();
		incrGlobalsInited();
		result=Wrap_class_type.entry();
		incrGlobalsInited();
		result=Wrap_exception.entry();
		incrGlobalsInited();
		result=Wrap_functor.entry();
		incrGlobalsInited();
		result=Wrap_module_type.entry();
		incrGlobalsInited();
		result=Wrap_record.entry();
		incrGlobalsInited();
		result=Wrap_value.entry();
		incrGlobalsInited();
		result=Wrap_variant.entry();
		incrGlobalsInited();
		result=Wrap.entry();
		incrGlobalsInited();
		// Last module initialised; its entry() value is the one left in result, which
		// mainScripting hands back through getResult().
		result=Ocamlwrap.entry();
		// After this final increment the count covers every module named in linkedClasses.
		incrGlobalsInited();
		} catch (Throwable undeclared$) {
			// rethrow$ never returns normally. Writing throw in front of it tells the compiler the
			// catch block cannot fall through, and the original Throwable reaches the caller
			// unchanged.
			throw rethrow$(undeclared$);
		}
	}

	/**
	 * Entry point where VM is launched using an instance of a runner.
	 * @param args Application parameters.
	 * @throws OCamlJavaException When an exception is thrown and not caught in OCaml code.
	 */
	public static ocamljavaMain mainWithReturn(final String[] args) throws OCamlJavaException {
		// Class.getResourceAsStream resolves the relative name against this class's package, so
		// the parameters file is looked up next to this class. The process's own System.in,
		// System.out and System.err become the program's standard streams. The remaining literal
		// arguments are passed to Parameters.fromStream as they are.
		final ocamljavaMain runner=new ocamljavaMain(Parameters.fromStream(ocamljavaMain.class.getResourceAsStream("ocamljava.parameters"),args,System.in,System.out,System.err,false,"ocamlwrap.jar",ocamljavaMain.class));
		// Twelve predefined exception names are registered, all before execute() is called.
		// mainScripting registers the same twelve in the same order, so a change to this list
		// should be mirrored there.
		runner.registerPredefinedException("Out_of_memory");
		runner.registerPredefinedException("Sys_error");
		runner.registerPredefinedException("Failure");
		runner.registerPredefinedException("Invalid_argument");
		runner.registerPredefinedException("End_of_file");
		runner.registerPredefinedException("Division_by_zero");
		runner.registerPredefinedException("Not_found");
		runner.registerPredefinedException("Match_failure");
		runner.registerPredefinedException("Stack_overflow");
		runner.registerPredefinedException("Sys_blocked_io");
		runner.registerPredefinedException("Assert_failure");
		runner.registerPredefinedException("Undefined_recursive_module");
		// The runner itself is returned rather than its result so that a caller can inspect it
		// after the run. main ignores it, and an OCamlJavaException from execute() propagates out
		// of this method.
		runner.execute();
		return runner;
	}
	
	/**
	 * Entry point in scripting mode, where VM is launched using an instance of a runner.
	 * @param args Application parameters.
	 * @throws OCamlJavaException When an exception is thrown and not caught in OCaml code.
	 */
	public static Value mainScripting(final String[] args,final java.util.Map bindings,final java.io.InputStream stdin,final PrintStream stdout,final PrintStream stderr) throws OCamlJavaException {
		// Unlike mainWithReturn, the caller supplies the standard streams, so a scripting host can
		// capture input and output. In the signature, java.util.Map and java.io.InputStream are
		// fully qualified because Map here names ocaml.stdlib.Map and InputStream names
		// pack.InputStream in this package.
		final AbstractNativeRunner runner=new ocamljavaMain(Parameters.fromStream(ocamljavaMain.class.getResourceAsStream("ocamljava.parameters"),args,stdin,stdout,stderr,false,"ocamlwrap.jar",ocamljavaMain.class));
		// Registered exactly as in mainWithReturn; the two lists are separate copies and must be
		// kept identical by hand.
		runner.registerPredefinedException("Out_of_memory");
		runner.registerPredefinedException("Sys_error");
		runner.registerPredefinedException("Failure");
		runner.registerPredefinedException("Invalid_argument");
		runner.registerPredefinedException("End_of_file");
		runner.registerPredefinedException("Division_by_zero");
		runner.registerPredefinedException("Not_found");
		runner.registerPredefinedException("Match_failure");
		runner.registerPredefinedException("Stack_overflow");
		runner.registerPredefinedException("Sys_blocked_io");
		runner.registerPredefinedException("Assert_failure");
		runner.registerPredefinedException("Undefined_recursive_module");
		// The bindings map is passed through untouched to the base runner, and its contents are
		// interpreted there rather than in this class.
		runner.executeWithBindings(bindings);
		// Returns the runner's result value instead of the runner. An OCamlJavaException from
		// executeWithBindings propagates instead of a value being returned.
		return runner.getResult();
	}
	
	/**
	 * Entry point for applications that don't need to return a value.
	 * @param args Application parameters.
	 * @throws OCamlJavaException When an exception is thrown and not caught in OCaml code.
	 */
	public static void main(final String[] args) throws OCamlJavaException {
		// Delegates to mainWithReturn and discards the returned runner, so command-line use and
		// embedded use share a single setup path.
		mainWithReturn(args);
	}

	/**
	 * Rethrows any throwable without declaring it.
	 */
	private static <T extends Throwable> RuntimeException rethrow$(final Throwable thrown) throws T {
		// The cast to T is erased and unchecked at run time, so the original object is thrown as
		// it is. At the call site T is inferred as RuntimeException, which is why moduleMain can
		// rethrow checked exceptions without declaring them. The RuntimeException return type
		// exists only so callers can write throw rethrow$(...); no value is ever returned.
		throw (T) thrown;
	}

}
